/*
 * Sequential cursor over a flat list of metadata cells: each typed getter consumes exactly one
 * cell, so reads must follow the order in which the values were written. A nested collection takes
 * up a single cell holding an Iterable and is read by a child reader.
 */
package com.e1c.g5.datalayer.misc.metadata

import com.e1c.g5.datalayer.misc.LongName
import com.e1c.g5.datalayer.misc.ShortName
import com.e1c.g5rt.types.utils.VisibilityScope
import com.e1c.g5rt.utils.common.Term
import com.google.common.collect.ImmutableMap
import java.util.UUID

@Suppress("UNCHECKED_CAST")
open class MetadataReader(private val iterator: Iterator<Any?>) {
    /**
     * Built for each reader, including every child reader created by getCollection.
     */
    private val SCOPE_BY_NAME: Map<String, VisibilityScope> =
        ImmutableMap.copyOf(VisibilityScope.values().associateBy { it.serializationName })

    fun hasNext(): Boolean = iterator.hasNext()

    /**
     * Casts the raw cell, so a cell of the wrong type or a null cell fails the cast.
     */
    val boolean get() = anyAsIs as Boolean

    val string get() = anyAsIs as String

    val int get() = anyAsIs as Int

    val uuid get() = anyAsIs as UUID

    val longName get() = anyAsIs as LongName

    val shortName get() = anyAsIs as ShortName

    val visibilityScope get(): VisibilityScope {
        // Stored as its serialization name; an unknown name throws IllegalArgumentException.
        val serializationName = string
        return SCOPE_BY_NAME[serializationName]
            ?: throw IllegalArgumentException("Invalid serialization name \"$serializationName\" " +
                "for VisibilityScope")
    }
    val term get() = anyAsIs as Term

    inline fun <TItem> getList(itemReader: MetadataReader.() -> TItem) = getCollection(mutableListOf(), itemReader)

    inline fun <TItem> getSet(itemReader: MetadataReader.() -> TItem): Set<TItem> = getCollection(mutableSetOf(), itemReader)

    inline fun <TItem, TCollection: MutableCollection<TItem>> getCollection(
        collection: TCollection,
        itemReader: MetadataReader.() -> TItem
    ): TCollection {
        // Consumes one cell and reads its elements with a child reader until they run out, so
        // itemReader must consume exactly the cells of one item.
        val collectionLoader = MetadataReader(iterableAsIs.iterator())
        while (collectionLoader.hasNext()) {
            collection.add(collectionLoader.itemReader())
        }
        return collection
    }
    fun <TItem> getConditional(itemGetter: () -> TItem): TItem? {
        // Reads a flag cell; when it is false, no further cell is consumed and null is returned.
        if (!boolean) {
            return null
        }
        return itemGetter()
    }

    /**
     * Получить содержимое следующей ячейки
     */
    val iterableAsIs get() = anyAsIs as Iterable<Any?>
    val anyAsIs get(): Any? {
        val value = iterator.next()
        return when (value) {
            // NullSubstitute marks stored nulls in the cell stream and is turned back into null
            // here.
            NullSubstitute -> null
            else -> value
        }
    }
}
