/*
 * Builds sorted, immutable lookup maps so items can be found by a full qualified name or by the
 * bare name without its namespace. Both public functions first call createByNameMap, which
 * registers each item under its English name, under its Russian name when that differs, and under
 * the unqualified form of each. They then copy the result into an ImmutableSortedMap in TName's
 * natural order. The list variant keeps every item per name, while the unique variant requires
 * exactly one.
 */
package com.e1c.g5.datalayer.misc

import com.e1c.g5rt.utils.common.LangAlias
import com.google.common.collect.ImmutableSortedMap

/** Collection of items (inserted using their QNames) to resolve by QName considering namespace. */
fun <TItem, TName : IName<TName>> createNamespaceAwareRegistry(
    sourceCollection: Collection<TItem>,
    nameGetter: (TItem, LangAlias) -> TName
): Map<TName, List<TItem>> {
    val byName = createByNameMap(sourceCollection, nameGetter)
    val resultBuilder = ImmutableSortedMap.naturalOrder<TName, List<TItem>>()
    for ((name, items) in byName) {
        resultBuilder.put(
            name,
            if (items.singleOrNull() != null) java.util.Collections.singletonList(items.single())
            else items.asList()
        )
    }
    // withDefault only affects getValue, which yields an empty list for an unknown name; plain get
    // still returns null.
    return resultBuilder.build().withDefault { emptyList() }
}

/** Collection of unique items (inserted using their QNames) to resolve by QName considering namespace. */
fun <TItem, TName : IName<TName>> createNamespaceAwareUniqueRegistry(
    sourceCollection: Collection<TItem>,
    nameGetter: (TItem, LangAlias) -> TName
): ImmutableSortedMap<TName, TItem> {
    val byName = createByNameMap(sourceCollection, nameGetter)

    val resultBuilder = ImmutableSortedMap.naturalOrder<TName, TItem>()
    for ((name, items) in byName) {
        resultBuilder.put(
            name,
            items.singleOrNull() ?: throw IllegalArgumentException("Multiple items for ${name.fullName}")
        )
    }
    return resultBuilder.build()
}

private fun <TItem, TName : IName<TName>> createByNameMap(
    sourceCollection: Collection<TItem>,
    nameGetter: (TItem, LangAlias) -> TName
): HashMap<TName, Array<TItem>> {
    val byName = hashMapOf<TName, Array<TItem>>()

    @Suppress("UNCHECKED_CAST")
    fun addByQualifiedName(qualifiedName: TName, item: TItem) {
        // Qualified names must be unique, but unqualified entries are filled separately and may
        // collect several items.
        if (byName.containsKey(qualifiedName)) {
            error("Registry already contains '$qualifiedName'")
        }

        byName[qualifiedName] = arrayOf<Any?>(item) as Array<TItem>
    }

    @Suppress("UNCHECKED_CAST")
    fun processName(qualifiedName: TName, item: TItem) =
            // Also register under the unqualified name, which several items may share
        with(qualifiedName) {
            addByQualifiedName(this, item)
            if (namespace.isNotEmpty()) {
                val unqualifiedName = toUnqualified()
                val oldValue = byName[unqualifiedName]
                if (oldValue == null) {
                    byName[unqualifiedName] = arrayOf<Any?>(item) as Array<TItem>
                } else if (oldValue.singleOrNull() != item) {
                    byName[unqualifiedName] = oldValue + item
                }
            }
        }

    for (item in sourceCollection) {
        val qualifiedName = nameGetter(item, LangAlias.English)
        processName(qualifiedName, item)
        val qualifiedNameRu = nameGetter(item, LangAlias.Russian)
        if (qualifiedNameRu != qualifiedName) {
            processName(qualifiedNameRu, item)
        }
    }
    return byName
}
