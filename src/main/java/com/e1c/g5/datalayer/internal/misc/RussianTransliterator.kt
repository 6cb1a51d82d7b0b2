/*
 * Turns Cyrillic text into Latin letters one character at a time, keeping the source's letter
 * case. The public transliterate looks at each character with its lowercased neighbours and passes
 * them to the private overload, which maps the letter. It then restores case from the source
 * character, either uppercasing the whole mapped text or capitalizing only its first letter.
 * Characters with no mapping, such as digits, spaces and Latin letters, are copied unchanged.
 */
package com.e1c.g5.datalayer.internal.misc

import java.util.Locale

object RussianTransliterator {

    fun transliterate(source: String): String {
        // The capacity is only a starting size; a letter such as 'щ' adds four chars, and the
        // builder grows as needed.
        val result = StringBuilder(source.length * 2)

        for (i in source.indices) {
            // The neighbours are lowercased so the context rules match whatever the case; case
            // comes back later from source[i].
            val prevChar = if (i > 0) source[i - 1].lowercaseChar() else null
            val char = source[i].lowercaseChar()
            val nextChar = if (i < source.lastIndex) source[i + 1].lowercaseChar() else null

            val lowerCaseTransliterated = transliterate(prevChar, char, nextChar)

            result.append(
                if (source[i].isUpperCase()) {
                    // If the following character is also uppercase, or the word ends after an
                    // uppercase one, the whole output is uppercased, so "Щ" in "ЩИ" and in "ТОВАРИЩ"
                    // gives "SHCH" rather than "Shch".
                    val next = source.getOrNull(i + 1)
                    // The second branch covers the last letter of an all-caps word such as
                    // "ТОВАРИЩ". A lone capital with no neighbours, such as the whole string "Я",
                    // fails both tests and gives "Ya".
                    if (next?.isUpperCase() == true ||
                        (next?.isLetter() != true && source.getOrNull(i - 1)?.isUpperCase() == true)
                    ) {
                        lowerCaseTransliterated.uppercase(Locale.getDefault())
                    } else {
                        lowerCaseTransliterated
                            .replaceFirstChar {
                                if (it.isLowerCase()) it.titlecase(Locale.getDefault()) else it.toString()
                            }
                    }
                } else {
                    lowerCaseTransliterated
                }
            )
        }

        return result.toString()
    }

    /**
     * Only 'е', 'й', 'ъ' and 'ь' depend on context. 'й' after 'ы' at the very end of the string
     * maps to nothing, so "ый" gives "y". 'ъ' and 'ь' give "y" before а, и, о, у, ы or э, and
     * otherwise give nothing.
     */
    @Suppress("CyclomaticComplexMethod")
    private fun transliterate(prevChar: Char?, char: Char, nextChar: Char?) = when (char) {
        'а' -> "a"
        'б' -> "b"
        'в' -> "v"
        'г' -> "g"
        'д' -> "d"
        'е' ->
            if (prevChar == 'ы' && nextChar == null) {
                "e"
            } else {
                // prevChar is null only at the start of the whole string, not at the start of each
                // word. So "ель" gives "yel", but after a space prevChar is ' ' and 'е' gives "e".
                if (prevChar == null || prevChar == 'ь' || prevChar == 'ъ' || prevChar in "аеёиоуыэюя") {
                    "ye"
                } else {
                    "e"
                }
            }
        'ё' -> "yo"
        'ж' -> "zh"
        'з' -> "z"
        'и' -> "i"
        'й' ->
            if (prevChar == 'ы' && nextChar == null) {
                ""
            } else {
                "y"
            }
        'к' -> "k"
        'л' -> "l"
        'м' -> "m"
        'н' -> "n"
        'о' -> "o"
        'п' -> "p"
        'р' -> "r"
        'с' -> "s"
        'т' -> "t"
        'у' -> "u"
        'ф' -> "f"
        'х' -> "kh"
        'ц' -> "ts"
        'ч' -> "ch"
        'ш' -> "sh"
        'щ' -> "shch"
        'ъ' ->
            if (nextChar != null && nextChar in "аиоуыэ") {
                "y"
            } else {
                ""
            }
        'ы' -> "y"
        'ь' ->
            if (nextChar != null && nextChar in "аиоуыэ") {
                "y"
            } else {
                ""
            }
        'э' -> "e"
        'ю' -> "yu"
        'я' -> "ya"
        else -> char.toString()
    }
}
