/*
 * Checks two translators. NameTranslator turns Russian names into Latin identifiers cut to
 * maxLength, drops characters such as punctuation and spaces, and falls back to the default when
 * nothing usable is left. NameTranslatorWithUniquenessControl keeps results apart with numeric
 * suffixes and, unless told otherwise, an underscore prefix.
 */
package com.e1c.g5.datalayer.misc

import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Test

class NameTranslatorTest {
    @Test
    fun `translates Russian names into Latin database names`() {
        val translator = NameTranslator(maxLength = 12)
        mapOf(
            "Пользователи" to "Polzovateli", "ель" to "yel", "Красный" to "Krasny", "новые" to "novye",
            "Подъезд" to "Podyezd", "Щи" to "Shchi", "ЩИ" to "SHCHI", "ТОВАРИЩ" to "TOVARISHCH", "Код_1 (осн)" to "Kod_1osn"
        ).forEach { (source, expected) -> assertEquals(expected, translator.translate(source, "Default")) }
        assertEquals("Default", translator.translate("!!! ", "Default"))
        assertEquals("Default", translator.translate("__", "Default"))
        // An empty source falls back to the default, which is itself cut to maxLength: 21
        // characters become 12.
        assertEquals("DefaultNameT", translator.translate("", "DefaultNameThatIsLong"))
        assertEquals(ShortName.unqualified("nsTovar"), translator.translate(ShortName.fromString("ns::Товар"), "D"))
        // The parts are joined without the dot and cut to 12: Spravochnik has 11 letters, plus T.
        assertEquals(LongName.unqualified("SpravochnikT"), translator.translate(LongName.fromString("Справочник.Товары"), "D"))
    }

    @Test
    fun `keeps translated names unique`() {
        val translator = NameTranslatorWithUniquenessControl(reservedNames = listOf("_Tovar"))
        // _Tovar is reserved, so the first Товар gets suffix 2 and the namespaced Товар then gets
        // 3.
        assertEquals("_Tovar2", translator.translate("Товар", "Товар", "D"))
        assertEquals("_Tovar3", translator.translate(ShortName.fromString("ns::Товар"), "D"))
        // Repeating the first argument with a different second argument returns the earlier
        // _Tovar2 instead of a new name.
        assertEquals("_Tovar2", translator.translate("Товар", "Другое", "D"))
        // A source that already starts with an underscore gets no second one.
        assertEquals("_Imya", translator.translate(LongName.unqualified("_Имя"), "D"))

        val plain = NameTranslatorWithUniquenessControl(addUnderlinePrefix = false)
        assertEquals("Tovar", plain.translate("Товар", "Товар", "D"))
        // Without the prefix, Товар! collides with Tovar and becomes Tovar2.
        assertEquals("Tovar2", plain.translate("Товар!", "Товар!", "D"))
    }
}
