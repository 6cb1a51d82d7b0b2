/*
 * Covers parsing, quoting, conversion and comparison of LongName and ShortName. A name has an
 * optional namespace before "::", and a long name may have dotted parts. Brackets quote text, with
 * "]]" standing for one "]". Comparison is case-sensitive by default. createNoCase makes it ignore
 * case, and this test sets CASE_SENSITIVITY back to true in finally, so a failure inside the block
 * cannot leave later comparisons ignoring case. Malformed input throws TreeSqlNameFormatException,
 * whose message names the input and a character index.
 */
package com.e1c.g5.datalayer.misc

import com.e1c.g5rt.types.utils.Name
import com.e1c.g5rt.types.utils.QName
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNotEquals
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class NamesTest {
    @Test
    fun `parses, quotes and converts names`() {
        // The bracketed text turns "]]" into one "]", so namePlain holds the dot and bracket as
        // plain text and the name is not a valid id.
        val name = LongName.fromString("ns::Catalog.[Goods]]list]")
        assertEquals("ns", name.namespace)
        assertEquals("Catalog.Goods]list", name.namePlain)
        assertEquals("[Catalog.Goods]]list]", name.nameQuoted)
        assertEquals("ns::[Catalog.Goods]]list]", name.fullName)
        assertFalse(name.isNameValidId)
        // The quoted fullName parses back into an equal name.
        assertEquals(name, LongName.fromString(name.fullName))
        assertEquals(LongName.unqualified("Catalog.Goods]list"), name.toUnqualified())
        assertEquals(LongName.fromParts("other", "Catalog.Goods]list"), name.toNamespace("other"))
        // A namespaced name converts to QName and an unqualified one to Name.
        assertEquals(QName("ns", "Catalog.Goods]list"), name.name)
        assertEquals(Name("a.b"), LongName.fromString("a.b").name)
        assertTrue(LongName.fromString("a.b").isNameValidId)

        val short = ShortName.fromString("ns::[1a]")
        assertEquals("ns::[1a]", short.fullName)
        assertTrue(short.isQualified)
        assertEquals(LongName.fromParts("ns", "1a"), short.toLong())
        // Brackets are dropped when the text does not need them, as b shows, while 1a keeps them.
        assertEquals("b", ShortName.fromString("[b]").fullName)
    }

    @Test
    fun `compares names, ignoring case only under createNoCase`() {
        val upper = ShortName.fromString("ns::Abc")
        val lower = ShortName.fromString("ns::abc")
        // Without createNoCase the names differ, yet their hash codes match, and Abc orders before
        // abc.
        assertNotEquals(upper, lower)
        assertEquals(upper.hashCode(), lower.hashCode())
        assertTrue(upper < lower)
        // An unqualified name orders before a qualified one, whatever the letters.
        assertTrue(ShortName.unqualified("z") < ShortName.fromString("a::b"))
        assertFalse(ShortName.unqualified("a").equals(LongName.unqualified("a")))
        // equalsNoNamespace accepts an unqualified other side with the same text but rejects a
        // different namespace.
        assertTrue(lower.equalsNoNamespace(ShortName.unqualified("abc")))
        assertFalse(lower.equalsNoNamespace(ShortName.fromString("other::abc")))
        try {
            createNoCase {
                assertEquals(upper, lower)
                assertEquals(0, upper.compareTo(lower))
                // Even when case is ignored, the shorter "ab" orders before "ABC".
                assertTrue(ShortName.unqualified("ab") < ShortName.unqualified("ABC"))
                assertTrue(ShortName.unqualified("ABC") > ShortName.unqualified("ab"))
            }
        } finally {
            CASE_SENSITIVITY = true
        }
    }

    @Test
    fun `malformed names throw with the name and the character index`() {
        fun message(block: () -> Unit) = assertThrows<TreeSqlNameFormatException>(block).message
        // The index is a 0-based position in the input: in a..b it is the second dot, and in a[b]
        // it is the opening bracket.
        assertEquals("Некорректный формат имени[2]: a..b.", message { LongName.fromString("a..b") })
        assertEquals("Некорректный формат имени[1]: a[b].", message { LongName.fromString("a[b]") })
        assertEquals("Некорректный формат имени[1]: a]b.", message { LongName.fromString("a]b") })
        assertEquals("Некорректный формат имени[0]: .", message { LongName.fromString("") })
        assertEquals("Пустое пространство имен [1]: ::a.", message { LongName.fromString("::a") })
        assertEquals("Некорректный формат имени[1]: a.b.", message { ShortName.fromString("a.b") })
        assertEquals("Некорректный формат имени[5]: ns::a.x::b.", message { LongName.fromString("ns::a.x::b") })
        assertEquals("Пустое имя [0]:  .", message { LongName.fromString("[ ]") })
        assertEquals("Пустое имя [0]: .", message { ShortName.fromParts("ns", "") })
    }
}
