package com.e1c.g5.datalayer.misc

import com.e1c.g5.datalayer.internal.misc.RussianTransliterator

const val DEFAULT_MAX_DB_NAME_LENGTH = 40

/**
 * Отвечает за перевод базового имени в имя, пригодное использовать в качестве имени базы данных и БСП
 *
 * @param maxLength Максимальная длина получаемого имени
 */
class NameTranslator(private val maxLength: Int = DEFAULT_MAX_DB_NAME_LENGTH) {

    /**
     * Отвечает за перевод базового полного имени в полное имя, пригодное использовать в качестве имени базы данных и БСП с учетом максимальной длины.
     * Коллизия имени по времени исполнения не контролируется, поэтому контроль должен быть выполнен снаружи.
     * @param sourceName Исходное полное имя (namePlain) НЕ КВАЛИФИЦИРОВАННОЕ
     * @param defaultName Имя, которое используется, если не удалось получить имя с помощью исходного имени.
     * Пример: Исходное имя: "Пользователи", defaultName: "Подразделение1", то может получиться Подразделение1.
     * @return Исходное полное имя, преобразоанное в не квалифицированное латинской
     */
    fun translate(sourceName: ShortName, defaultName: String): ShortName {
        // Only the full name is converted, and the result becomes an unqualified name, so any
        // qualification in the source is not carried into the result.
        return ShortName.unqualified(translate(sourceName.fullName, defaultName))
    }

    /**
     * Отвечает за перевод базового полного имени в полное имя, пригодное использовать в качестве имени базы данных и БСП с учетом максимальной длины.
     * Коллизия имени по времени исполнения не контролируется, поэтому контроль должен быть выполнен снаружи.
     * @param sourceName Исходное полное имя (namePlain) НЕ КВАЛИФИЦИРОВАННОЕ
     * @param defaultName Имя, которое используется, если не удалось получить имя с помощью исходного имени.
     * Пример: Исходное имя: "Пользователи", defaultName: "Подразделение1", то может получиться Подразделение1.
     * @return Исходное полное имя, преобразоанное в не квалифицированное латинской
     */
    fun translate(sourceName: LongName, defaultName: String): LongName {
        // Same conversion as for ShortName: the converted full name is wrapped back as an
        // unqualified LongName.
        return LongName.unqualified(translate(sourceName.fullName, defaultName))
    }

    /**
     * Отвечает за перевод базового полного имени в полное имя, пригодное использовать в качестве имени базы данных и БСП с учетом максимальной длины.
     * Коллизия имени по времени выполнения не контролируется, поэтому контроль должен быть выполнен снаружи.
     * @param sourceName Исходное полное имя (namePlain)
     * @param defaultName Имя, которое используется, если не удалось получить имя с помощью исходного имени.
     * Пример: Исходное имя: "Пользователи", defaultName: "Подразделение1", то может получиться Подразделение1.
     * @return Исходное полное имя, преобразоанное в не квалифицированное латинской
     */
    fun translate(sourceName: String, defaultName: String): String {
        var currentName = sourceName
        // Transliteration must run before filtering, otherwise Cyrillic letters would be dropped
        // instead of turned into Latin ones.
        currentName = RussianTransliterator.transliterate(currentName)
        currentName = removeUndesiredChars(currentName)
        // A name of only underscores is treated as empty. For example "Имя!" may become a Latin
        // word, but "!!!" becomes "" and falls back to defaultName.
        if (currentName.isEmpty() || currentName.all { it == '_' }) {
            // defaultName is not transliterated or filtered here; it is only cropped below.
            currentName = defaultName;
        }
        // Cropping runs last so the fallback name also respects maxLength.
        currentName = cropName(currentName)
        return currentName
    }

    /**
     * With maxLength 40, a 45-character name keeps its first 40 characters; shorter names are
     * returned as is.
     */
    private fun cropName(source: String) =
        if (source.length > maxLength) source.substring(0 until maxLength) else source;

    private fun removeUndesiredChars(source: String) = source.filter { isDesiredChar(it) }

    /**
     * Only ASCII letters, digits and underscore pass; every other character, including letters
     * outside ASCII, is dropped.
     */
    private fun isDesiredChar(c: Char) =
        c == '_' || c in "0123456789" || c in "abcdefghijklmnopqrstuvwxyz" || c in "ABCDEFGHIJKLMNOPQRSTUVWXYZ"
}
