@file:JvmName("ILongNamedKt")

package com.e1c.g5.datalayer.misc

import com.e1c.g5rt.types.utils.QNames

/**
 * Append owner name to element name in English.
 */
fun appendEnOwnerName(ownerName: QNames, name: LongName): LongName {
    // Qualified names already carry a namespace, so prefixing an owner would produce a wrong name.
    if (name.isQualified) {
        throw IllegalArgumentException("owner name ($ownerName) should not be appended to qualified name ($name)")
    }

    return appendEnOwnerName(ownerName, name.namePlain)
}

/**
 * Append owner name to element name in English.
 */
fun appendEnOwnerName(ownerName: QNames, name: String): LongName {
    // The result takes the owner's English namespace, e.g. owner "Catalog" and name "Goods" gives
    // "Catalog.Goods".
    return LongName.fromParts(
        ownerName.enNamespace().asString(),
        "${ownerName.enName()}.${name}"
    )
}

/**
 * Append owner name to element name in Russian.
 */
fun appendRuOwnerName(ownerName: QNames, name: LongName): LongName {
    if (name.isQualified) {
        throw IllegalArgumentException("owner name ($ownerName) should not be appended to qualified name ($name)")
    }

    return appendRuOwnerName(ownerName, name.namePlain)
}

/**
 * Append owner name to element name in Russian.
 */
fun appendRuOwnerName(ownerName: QNames, name: String): LongName {
    // Same as the English form but uses the owner's Russian namespace and name.
    return LongName.fromParts(
        ownerName.ruNamespace().asString(),
        "${ownerName.ruName()}.${name}"
    )
}
