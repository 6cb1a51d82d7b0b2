/*
 * Holds immutable sets as a sorted array and answers membership by binary search. The companion
 * create functions sort an array, trim it to the length unique() returns and wrap it, and return
 * emptySet() for empty input. LazyBuilder chains items and collections held by reference until
 * build(), and IntrusiveBuilder fills a preallocated array; both finish through create(Array).
 */
package com.e1c.g5.datalayer.misc.nanooptimizations

import com.e1c.g5.datalayer.misc.DO_SLOW_CHECK
import java.io.Serializable
import kotlin.math.ceil

/**
 * The array must already be sorted ascending, because contains and equals rely on its order; the
 * create functions ensure this.
 */
class DenseSortedSet<TValue : Comparable<TValue>>(private val data: Array<TValue>) : AbstractSet<TValue>(),
    Serializable {

    override val size: Int
        get() = data.size

    override fun iterator(): Iterator<TValue> = data.iterator()
    /**
     * binarySearch returns a negative insertion point when the element is absent, so a
     * non-negative result means a match.
     */
    override fun contains(element: TValue): Boolean = data.binarySearch(element) >= 0

    override fun equals(other: Any?): Boolean {
        if (other === this) return true
        // Two sorted arrays holding the same elements match entry by entry. Other set types fall
        // back to AbstractSet's element-wise comparison.
        if (other is DenseSortedSet<*>) return data.contentEquals(other.data)
        return super.equals(other)
    }

    /**
     * Summing element hashes follows the Set hashCode rule, so equal sets of different classes
     * hash the same.
     */
    override fun hashCode(): Int = data.sumOf { it.hashCode() }

    class LazyBuilder<TValue : Comparable<TValue>>(expectedItems: Int? = null) {
        @PublishedApi
        internal val sourceCollections: MutableList<Collection<TValue>> = mutableListOf()
        private val collectionForItems: MutableCollection<TValue> =
            if (expectedItems != null) ArrayList<TValue>(expectedItems) else mutableListOf()

        init {
            sourceCollections.add(collectionForItems)
        }

        fun add(collection: Collection<TValue>) {
            sourceCollections.add(collection)
        }

        fun add(item: TValue) {
            collectionForItems.add(item)
        }

        inline fun <reified TValueReified : Comparable<TValueReified>> build(): Set<TValueReified> {
            // Example: two single items plus a three-item list give size 5, and the array below
            // pulls exactly five values from the chained iterator.
            val size = sourceCollections.fold(0) { acc, e -> acc + e.size }
            if (size == 0) return emptySet<TValueReified>()

            val iterator = sequence<TValueReified> {
                // The cast is unchecked, so TValueReified must match the builder's TValue.
                @Suppress("UNCHECKED_CAST")
                sourceCollections.forEach { yieldAll(it as Iterable<TValueReified>) }
            }.iterator()

            val data = Array(size) {
                iterator.next()
            }

            return create(data)
        }
    }

    class IntrusiveBuilder<TValue : Comparable<TValue>> @PublishedApi internal constructor(
        // unused slots stay null until build()
        @PublishedApi internal var data: Array<TValue?>
    ) {
        private var nextIndex = 0
        @PublishedApi
        internal var used: Boolean = false

        fun add(item: TValue) {
            check(!used)
            // Example: an array of 5 grows to ceil(8.0) = 8 slots, while a zero-length array stays
            // at 0 and the check below throws.
            if (nextIndex > data.lastIndex) {
                val message = "Expected size was too small ${data.size}"
                if (DO_SLOW_CHECK) {
                    error(message)
                } else {
                    val newSize = ceil(data.size * 1.6).toInt()
                    check(newSize > data.size)
                    data = data.copyOf(newSize)
                }
            }

            data[nextIndex] = item
            nextIndex++
        }

        fun addAll(items: Collection<TValue>) {
            items.forEach { add(it) }
        }

        inline fun <reified TValueReified : Comparable<TValueReified>> build(): Set<TValueReified> {
            check(!used)
            used = true
            // add fills the slots from index 0 with non-null items and leaves no gaps, so the
            // first null gives the count of added items.
            val nullIndex = data.indexOf(null)
            if (nullIndex != -1) {
                val message = "Expected size was too large ${data.size} used only $nullIndex"
                if (DO_SLOW_CHECK) {
                    error(message)
                } else {
                    if (nullIndex == 0)
                        return emptySet()

                    data = data.copyOfRange(0, nullIndex)
                }
            }

            // The builder's own array is passed without a copy, so create sorts it in place; used
            // blocks any later add or build.
            @Suppress("UNCHECKED_CAST")
            val res = data as Array<TValueReified>
            return create(res)
        }
    }

    companion object {
        @JvmName("createFromSet")
        inline fun <reified TValue : Comparable<TValue>> create(source: Set<TValue>): Set<TValue> {
            if (source.isEmpty()) return emptySet()

            val sourceIterator = source.iterator()
            val data = Array(source.size) { sourceIterator.next() }
            // A set's elements are already distinct, so sorting is enough and unique() is skipped.
            data.sort()

            return DenseSortedSet(data)
        }

        inline fun <reified TValue : Comparable<TValue>> create(source: Collection<TValue>): Set<TValue> {
            if (source.isEmpty()) return emptySet()
            if (source is Set<TValue>) return create(source)

            val sourceIterator = source.iterator()
            val data = Array(source.size) { sourceIterator.next() }
            return create(data)
        }

        inline fun <TValue : Comparable<TValue>> create(source: Array<TValue>): Set<TValue> {
            if (source.isEmpty()) return emptySet()

            // This sorts the caller's array in place, so the argument gets reordered.
            source.sort()
            val trimIndex = source.unique()
            val data = if (trimIndex != source.size) source.copyOfRange(0, trimIndex) else source

            return DenseSortedSet(data)
        }

        inline fun <TValue : Comparable<TValue>> of(vararg items: TValue): Set<TValue> = create(items)

        fun <TValue : Comparable<TValue>> lazyBuilder(expectedItems: Int? = null): LazyBuilder<TValue> =
            LazyBuilder(expectedItems)

        inline fun <reified TValue : Comparable<TValue>> intrusiveBuilder(expectedItems: Int): IntrusiveBuilder<TValue> =
            IntrusiveBuilder(arrayOfNulls<TValue>(expectedItems))
    }

}
