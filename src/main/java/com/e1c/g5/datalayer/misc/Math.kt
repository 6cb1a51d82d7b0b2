/*
 * Counts the decimal digits needed to write a non-negative Int.
 */
package com.e1c.g5.datalayer.misc

import kotlin.math.floor
import kotlin.math.log10

/**
 * By how many decimal positions the [maxValue] may extend to (0 is handled separately because its log10 is invalid)
 */
fun getDecimalDigits(maxValue: Int): Int
{
	check (maxValue >= 0)

	if (maxValue == 0)
		return 1

	val logarithm = log10(maxValue.toDouble())
	// For example, 5 gives floor(0.69) + 1 = 1, and 999 gives floor(2.9996) + 1 = 3.
	return floor(logarithm).toInt() + 1
}
