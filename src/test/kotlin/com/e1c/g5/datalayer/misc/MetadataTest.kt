/*
 * Round-trips a record through MetadataSaver and MetadataLoader, covering every value kind the
 * writer and reader offer, including lists, conditional values and values stored as is. The saver
 * is generic in its version enum, so the same write code runs with two versions or with one. The
 * loader keeps the version it was given, so the test can check how the start of the output is read
 * in each case.
 */
package com.e1c.g5.datalayer.misc

import com.e1c.g5.datalayer.misc.metadata.MetadataLoader
import com.e1c.g5.datalayer.misc.metadata.MetadataReader
import com.e1c.g5.datalayer.misc.metadata.MetadataSaver
import com.e1c.g5.datalayer.misc.metadata.MetadataWriter
import com.e1c.g5rt.types.utils.VisibilityScope
import com.e1c.g5rt.utils.common.Term
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows
import java.util.UUID

/**
 * The field order here must stay in step with both the put calls in RecordSaver and the reads in
 * RecordLoader.
 */
private data class Record(
    val flag: Boolean, val text: String, val count: Int, val id: UUID, val long: LongName, val short: ShortName,
    val scope: VisibilityScope, val term: Term, val items: List<String>, val note: String?, val nothing: Any?
)

private enum class TwoVersions { V1, V2 }

private enum class OneVersion { V1 }

private class RecordSaver<TVersion : Enum<*>>(versionClass: Class<TVersion>) : MetadataSaver<Record, TVersion>(versionClass) {
    override fun MetadataWriter.save(data: Record) {
        put(data.flag); put(data.text); put(data.count); put(data.id)
        put(data.long); put(data.short); put(data.scope); put(data.term)
        // A list is written with a per-item writer and read back with getList; note goes through
        // putConditional and getConditional, so a null note round-trips as null.
        put(data.items) { writer, item -> writer.put(item) }
        putConditional(data.note) { put(it) }
        putAnyAsIs(data.nothing)
    }
}

private class RecordLoader : MetadataLoader<Record, TwoVersions>(TwoVersions::class.java) {
    var version: TwoVersions? = null

    override fun MetadataReader.load(version: TwoVersions): Record {
        // The qualified this is needed: inside the MetadataReader receiver, a plain version would
        // refer to the parameter.
        this@RecordLoader.version = version
        return Record(
            boolean, string, int, uuid, longName, shortName, visibilityScope, term,
            getList { string }, getConditional { string }, anyAsIs
        )
    }
}

class MetadataTest {
    private val record = Record(
        true, "text", 7, UUID.randomUUID(), LongName.fromString("ns::a.b"), ShortName.unqualified("c"),
        VisibilityScope.INTERNAL, Term.term("en", "ru"), listOf("x", "y"), "note", null
    )

    @Test
    fun `a saved record loads back equal, with its version`() {
        val saved = RecordSaver(TwoVersions::class.java).saveToIterable(record)
        // With two version constants the output starts with the marker string, and the loader is
        // given V2.
        assertEquals("@#!v1", saved.first())
        val loader = RecordLoader()
        assertEquals(record, loader.loadFromIterable(saved))
        assertEquals(TwoVersions.V2, loader.version)

        val withoutNote = record.copy(note = null)
        val unmarked = RecordSaver(OneVersion::class.java).saveToIterable(withoutNote)
        // With a single version constant no marker is written and the output starts with the flag;
        // the loader reads such output as V1.
        assertEquals(true, unmarked.first())
        assertEquals(withoutNote, loader.loadFromIterable(unmarked))
        assertEquals(TwoVersions.V1, loader.version)
    }

    @Test
    fun `an unknown scope name is refused`() {
        // "nowhere" matches none of VisibilityScope's names, so the reader throws.
        assertThrows<IllegalArgumentException> { MetadataReader(listOf("nowhere").iterator()).visibilityScope }
    }
}
