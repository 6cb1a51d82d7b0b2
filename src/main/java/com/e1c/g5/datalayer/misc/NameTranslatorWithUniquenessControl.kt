package com.e1c.g5.datalayer.misc

/**
 * Gives each source name one stable translated name that is not taken by another name or by
 * reservedNames within this instance.
 */
class NameTranslatorWithUniquenessControl(
    private val maxLength: Int = DEFAULT_MAX_DB_NAME_LENGTH,
    reservedNames: Collection<String> = listOf(),
    private val addUnderlinePrefix: Boolean = true
) {
    private val nameTranslator = NameTranslator(maxLength)

    private val translatedNames = HashMap<String, String>()

    /**
     * Reserved names are seeded as used, so no translated name can equal one of them.
     */
    private val usedNames = mutableSetOf<String>().apply { addAll(reservedNames) }

    /**
     * @param sourceName Исходное полное имя, по которому запоминается результат
     * @param desiredNameSource Имя (namePlain), из которого получается желаемое имя
     * @param defaultName Имя, которое используется, если не удалось получить имя с помощью исходного имени.
     * Пример: Исходное имя: "Пользователи", defaultName: "Подразделение1", то может получиться Подразделение1.
     * @return Исходное имя, преобразоанное в не квалифицированное латинское
     */
    fun translate(sourceName: String, desiredNameSource: String, defaultName: String): String {
        // The cache is keyed by sourceName alone, so a repeated call returns the first result even
        // if desiredNameSource or defaultName differ.
        translatedNames[sourceName]?.let { return it }
        val desiredName = nameTranslator.translate(desiredNameSource, defaultName).let {
            if(this.addUnderlinePrefix) {
                // The prefix is added after cropping, so the prefixed name is cropped again.
                (if(it.startsWith("_")) it else "_$it").take(maxLength)
            } else {
                it
            }
        }
        var currentName : String = desiredName;
        var currentPostfix = 1;
        while(usedNames.contains(currentName)) {
            // The suffix is pre-incremented, so the first alternative ends in 2: "_Name" taken
            // gives "_Name2", then "_Name3"; the name is cropped to leave room for the suffix.
            val postfix = "${++currentPostfix}"
            currentName = "${desiredName.take(maxLength - postfix.length)}$postfix"
        }
        translatedNames[sourceName] = currentName
        // The result is recorded as used, so later source names cannot get it.
        usedNames.add(currentName)
        return currentName;
    }

    /**
     * @param sourceName Исходное имя (ShortName)
     * @param defaultName Имя, которое используется, если не удалось получить имя с помощью исходного имени.
     * Пример: Исходное имя: "Пользователи", defaultName: "Подразделение1", то может получиться Подразделение1.
     * @return Исходное имя, преобразоанное в не квалифицированное латинское
     */
    fun translate(sourceName: ShortName, defaultName: String): String {
        return this.translate(sourceName.fullName, sourceName.namePlain, defaultName)
    }

    /**
     * @param sourceName Исходное имя (LongName)
     * @param defaultName Имя, которое используется, если не удалось получить имя с помощью исходного имени.
     * Пример: Исходное имя: "Пользователи", defaultName: "Подразделение1", то может получиться Подразделение1.
     * @return Исходное имя, преобразоанное в не квалифицированное латинское
     */
    fun translate(sourceName: LongName, defaultName: String): String {
        return this.translate(sourceName.fullName, sourceName.namePlain, defaultName)
    }



}
