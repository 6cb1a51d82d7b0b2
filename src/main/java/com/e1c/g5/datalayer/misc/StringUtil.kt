/*
 * Counts non-overlapping occurrences of a non-empty substring, scanning left to right with
 * indexOf.
 */
package com.e1c.g5.datalayer.misc

fun String.occurrenceCount(substring: String): Int {
    require(substring.isNotEmpty())

    if (substring.length > length) {
        return 0
    }

    var result = 0
    var startIndex = 0

    while (startIndex <= (length - substring.length)) {
        val foundIndex = indexOf(substring, startIndex)
        if (foundIndex == -1) {
            return result
        }

        result++
        startIndex = foundIndex + substring.length
    }

    return result
}
