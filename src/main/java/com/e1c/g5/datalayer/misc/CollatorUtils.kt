package com.e1c.g5.datalayer.misc

import java.text.Collator
import java.util.Locale

/**
 * One collator is shared by every caller; changing its strength or other settings affects all
 * users.
 */
private val DEFAULT_COLLATOR: Collator =
    Collator.getInstance(Locale("ru", "RU"))!!.apply {
        // Флаг SECONDARY указывает на то, что сравнение выполняется без учета регистра, но с учетом диакритических знаков (то же, что и _ci_ для MySQL).
        strength = Collator.SECONDARY
    }

/**
 * Returns collation standard for russian locale.
 */
fun createDefaultCollator(): Collator {
    return DEFAULT_COLLATOR
}
