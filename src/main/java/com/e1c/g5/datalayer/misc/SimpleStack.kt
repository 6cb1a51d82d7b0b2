/*
 * A stack that is never empty. It starts with one item, enter pushes, and leave pops; trying to
 * pop the starting item throws IllegalStateException.
 */
package com.e1c.g5.datalayer.misc

class SimpleStack<TItem>(start: TItem) {

    private val itemsInt: ArrayList<TItem> = arrayListOf(start)

    val items : List<TItem>
        get() = itemsInt

    val current get() = itemsInt.last()

    /**
     * Zero while only the starting item remains.
     */
    val currentLevel get() = itemsInt.lastIndex

    fun enter(item: TItem) {
        itemsInt.add(item)
    }

    fun leave() {
        if (itemsInt.size == 1) {
            throw IllegalStateException()
        }

        itemsInt.removeAt(itemsInt.lastIndex)
    }
}
