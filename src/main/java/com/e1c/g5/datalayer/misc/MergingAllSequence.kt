/*
 * Pairs two sequences element by element through transform, but requires them to have equal
 * length. When exactly one side still has elements, hasNext throws IllegalArgumentException
 * instead of stopping quietly.
 */
package com.e1c.g5.datalayer.misc

class MergingAllSequence<T1, T2, V>(
	private val sequence1: Sequence<T1>,
	private val sequence2: Sequence<T2>,
	private val transform: (T1, T2) -> V) : Sequence<V>
{
	override fun iterator(): Iterator<V> = object : Iterator<V>
	{
		val iterator1 = sequence1.iterator()
		val iterator2 = sequence2.iterator()

		// next does no length check of its own, so it relies on hasNext having been called first.
		override fun next() = transform(iterator1.next(), iterator2.next())

		override fun hasNext(): Boolean
		{
			return when
			{
				// Both sides continuing is the only case that yields another element.
				iterator1.hasNext() && iterator2.hasNext() -> true
				!iterator1.hasNext() && !iterator2.hasNext() -> false
				else -> throw IllegalArgumentException(
					if (iterator1.hasNext())
						"[first] longer then [second]"
					else
						"[second] longer then [first]")
			}
		}
	}
}
