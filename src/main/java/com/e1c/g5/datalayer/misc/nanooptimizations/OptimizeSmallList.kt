/*
 * Returns an immutable form sized to the list: an empty list, a singleton list, or an immutable
 * copy.
 */
package com.e1c.g5.datalayer.misc.nanooptimizations

import com.google.common.collect.ImmutableList
import java.util.Collections

fun <T> List<T>.optimizeSmallList(): List<T> {

    return if (isEmpty()) {
        listOf<T>()
    } else if (size == 1) {
        Collections.singletonList(single())
    } else {
        ImmutableList.copyOf(this)
    }

}
