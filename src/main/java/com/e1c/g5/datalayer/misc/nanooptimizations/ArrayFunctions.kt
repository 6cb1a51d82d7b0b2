/*
 * Helpers for sorted arrays: in-place deduplication, guarded by a sortedness check when slow
 * checks are enabled.
 */
package com.e1c.g5.datalayer.misc.nanooptimizations

import com.e1c.g5.datalayer.misc.DO_SLOW_CHECK

// Moves the distinct values of a sorted array to its start and returns their count.
@PublishedApi
internal fun <TValue: Comparable<TValue>> Array<TValue>.unique(): Int {

  if (DO_SLOW_CHECK) {
    check(isSorted()) { "" }
  }

  when (size) {
    0 -> return 0
    1 -> return 1
    else -> {

      // j marks the last kept value and i scans ahead; [1,1,2,3,3] becomes [1,2,3,3,3] and returns
      // 3, leaving slots past the count unchanged.
      var j = 0
      var i = 1

      while (i < size) {

        if (this[j] == this[i]) {
          ++i
        } else {
          // While no duplicate has been met, j equals i and nothing needs copying.
          if (++j != i) {
            this[j] = this[i++]
          } else {
            ++i
          }
        }
      }
      return j + 1
    }
  }
}

internal fun <TValue: Comparable<TValue>> Array<TValue>.isSorted(): Boolean {
  // An empty array counts as sorted, and equal neighbours are allowed.
  var last = firstOrNull() ?: return true
  for (i in 1..lastIndex) {
    val current = this[i]
    if (current < last) {
      return false
    }
    last = current
  }
  return true
}
