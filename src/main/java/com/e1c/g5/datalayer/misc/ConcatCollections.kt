/*
 * Joins two collections or lists with the receiver's elements first. When either side is empty, it
 * returns the other input object itself, not a copy. Otherwise it builds a new ArrayList sized for
 * both.
 */
package com.e1c.g5.datalayer.misc

fun <T> Collection<T>.concat(elements: Collection<T>): Collection<T> {
    return when {
        this.isEmpty() -> elements
        elements.isEmpty() -> this
        else -> ArrayList<T>(this.size + elements.size).apply {
            addAll(this@concat)
            addAll(elements)
        }
    }
}

fun <T> List<T>.concat(elements: List<T>): List<T> {
    return when {
        this.isEmpty() -> elements
        elements.isEmpty() -> this
        else -> ArrayList<T>(this.size + elements.size).apply {
            addAll(this@concat)
            addAll(elements)
        }
    }
}
