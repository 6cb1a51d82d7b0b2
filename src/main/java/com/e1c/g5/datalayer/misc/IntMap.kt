/*
 * Holds a private extension that wraps any Iterator in ReadonlyMutableIterator so it can be handed
 * out where a MutableIterator is required.
 */
package com.e1c.g5.datalayer.misc

import java.util.AbstractMap
import java.util.ConcurrentModificationException
import kotlin.math.ceil

private fun <T> Iterator<T>.toReadOnlyMutable(): MutableIterator<T> = ReadonlyMutableIterator(this)

/**
 * Mutable [Map] with [Int] keys. Optimized for value access by key: values are stored in an array indexed by key.
 * */
class IntMap<T : Any> @PublishedApi internal constructor(private var impl: Array<T?>) : MutableMap<Int, T> {

    companion object {
        private const val DEFAULT_CAPACITY = 10

        private const val GROW_FACTOR = 1.6

        @PublishedApi
        internal val SHARED_EMPTY_ARRAY: Array<Any?> = emptyArray<Any?>()

        /**
         * Keys of the source must be non-negative, and the array is sized to the largest key, so
         * sparse large keys cost memory proportional to that key.
         */
        inline fun <T : Any> create(data: Map<Int, T>): IntMap<T> {
            val result = empty<T>()
            result.putAll(data)
            return result
        }

        @Suppress("UNCHECKED_CAST")
        inline fun <T : Any> empty() = IntMap<T>(SHARED_EMPTY_ARRAY as Array<T?>)
    }

    @Suppress("PropertyName")
    private var sizeField: Int? = null

    private var modificationCount = 0;

    override val entries: MutableSet<MutableMap.MutableEntry<Int, T>> = EntrySet(this)

    override val keys: MutableSet<Int> = KeySet(this)

    /**
     * The count is cached in sizeField and recomputed by scanning the whole array only after a
     * mutation has cleared it, so reading size is linear in capacity, not in entry count.
     */
    override val size: Int
        get() = sizeField.let {
            if (it == null) {
                val newValue = impl.asSequence().filterNotNull().count()
                sizeField = newValue
                newValue
            } else {
                it
            }
        }

    override val values: MutableCollection<T> = Values(this)

    /**
     * A negative key or a key past the end of the array yields null rather than an exception; an
     * empty slot also yields null, so null always means "absent".
     */
    override fun get(key: Int): T? = impl.getOrNull(key)

    override fun isEmpty(): Boolean = size == 0

    override fun containsKey(key: Int): Boolean = get(key) != null

    override fun containsValue(value: T): Boolean = impl.any { it == value }

    /**
     * Capacity is kept; only the slots are nulled, so later puts with keys below the old capacity
     * do not reallocate.
     */
    override fun clear() {
        invalidate()

        for (i in impl.indices) {
            impl[i] = null
        }
    }

    override fun put(key: Int, value: T): T? {
        invalidate()

        ensureImplHasIndex(key)

        val old = impl[key]
        impl[key] = value

        return old
    }

    /**
     * An empty source returns early because maxOf throws NoSuchElementException on an empty
     * collection.
     */
    override fun putAll(from: Map<out Int, T>) {
        if (from.isEmpty()) return

        // resize once up front to fit the largest key
        ensureImplHasIndex(from.entries.maxOf { it.key })

        from.forEach { (key, value) ->
            put(key, value)
        }
    }

    override fun remove(key: Int): T? {
        // Out-of-range keys return null without invalidating, so live iterators are not disturbed
        // by removing a key that cannot exist.
        if (key < 0 || key >= impl.size) return null

        invalidate()

        val old = impl[key]
        impl[key] = null

        return old
    }

    /**
     * Every mutation, even one that stores the same value again, bumps modificationCount, which
     * makes any open iterator fail on its next step.
     */
    private fun invalidate() {
        sizeField = null
        modificationCount++
    }

    private fun ensureImplHasIndex(index: Int) {
        // Keys must be non-negative because they are used directly as array indices; put with a
        // negative key throws IllegalArgumentException.
        require(index >= 0)

        if (index < impl.size) return

        // Capacity grows to 1.6 times the needed length, rounded up: index 9 needs 10 slots and
        // gets ceil(16.0) = 16; index 20 gets ceil(33.6) = 34.
        val desiredNewSize = ceil((index + 1) * GROW_FACTOR).toInt()

        // For keys near Int.MAX_VALUE, index + 1 overflows to a negative value, so the product is
        // not positive; this check turns that into an IllegalStateException instead of a bad
        // allocation.
        check(desiredNewSize > 0 && desiredNewSize > impl.size)

        // The shared empty array must never be written to or copied in place, so the first growth
        // always allocates a fresh array of at least DEFAULT_CAPACITY slots.
        if (impl === SHARED_EMPTY_ARRAY) {
            val newSize = Integer.max(desiredNewSize, DEFAULT_CAPACITY)
            @Suppress("UNCHECKED_CAST")
            impl = arrayOfNulls<Any?>(newSize) as Array<T?>
        } else {
            impl = impl.copyOf(desiredNewSize)
        }
    }

    private fun checkModification(originalModificationCount: Int) {
        if (originalModificationCount != modificationCount) {
            throw ConcurrentModificationException()
        }
    }

    private class EntrySet<T: Any>(private val map: IntMap<T>) : MutableSet<MutableMap.MutableEntry<Int, T>> {
        override val size: Int
            get() = map.size

        override fun add(element: MutableMap.MutableEntry<Int, T>): Boolean = throw UnsupportedOperationException()

        override fun addAll(elements: Collection<MutableMap.MutableEntry<Int, T>>): Boolean = throw UnsupportedOperationException()

        override fun clear() = throw UnsupportedOperationException()

        override fun remove(element: MutableMap.MutableEntry<Int, T>): Boolean = throw UnsupportedOperationException()

        override fun removeAll(elements: Collection<MutableMap.MutableEntry<Int, T>>): Boolean = throw UnsupportedOperationException()

        override fun retainAll(elements: Collection<MutableMap.MutableEntry<Int, T>>): Boolean = throw UnsupportedOperationException()

        override fun isEmpty(): Boolean = size == 0

        /**
         * Since values are never null, an entry for an absent key never matches.
         */
        override fun contains(element: MutableMap.MutableEntry<Int, T>): Boolean = map[element.key] == element.value

        override fun containsAll(elements: Collection<MutableMap.MutableEntry<Int, T>>): Boolean = elements.all(::contains)

        /**
         * The modification check runs for every slot, including empty ones, before the null
         * filter, so a change is noticed even while skipping gaps. Entries are snapshots: setValue
         * on them does not write back to the map.
         */
        override fun iterator(): MutableIterator<MutableMap.MutableEntry<Int, T>> {
            val originalModificationCount = map.modificationCount

            val iterator = map.impl
                .asSequence()
                .withIndex()
                .onEach { map.checkModification(originalModificationCount) }
                .filter { it.value != null }
                .map {
                    AbstractMap.SimpleEntry(it.index, it.value!!)
                }.iterator()

            // The returned iterator is read-only; remove through it is not supported, like the
            // other mutators of this view.
            return iterator.toReadOnlyMutable()
        }
    }

    private class KeySet<T : Any>(private val map: IntMap<T>) : MutableSet<Int> {
        override val size: Int
            get() = map.size

        override fun add(element: Int): Boolean = throw UnsupportedOperationException()

        override fun addAll(elements: Collection<Int>): Boolean = throw UnsupportedOperationException()

        override fun clear() = throw UnsupportedOperationException()

        override fun remove(element: Int): Boolean = throw UnsupportedOperationException()

        override fun removeAll(elements: Collection<Int>): Boolean = throw UnsupportedOperationException()

        override fun retainAll(elements: Collection<Int>): Boolean = throw UnsupportedOperationException()

        override fun isEmpty(): Boolean = size == 0

        override fun contains(element: Int): Boolean = map[element] != null

        override fun containsAll(elements: Collection<Int>): Boolean = elements.all(::contains)

        override fun iterator(): MutableIterator<Int> {
            val originalModificationCount = map.modificationCount

            val iterator = map
                .impl
                .asSequence()
                .withIndex()
                .onEach { map.checkModification(originalModificationCount) }
                .filter { it.value != null }
                .map(IndexSelector)
                .iterator()

            return iterator.toReadOnlyMutable()
        }
    }

    private class Values<T : Any>(private val map: IntMap<T>) : MutableCollection<T> {
        override val size: Int
            get() = map.size

        override fun add(element: T): Boolean = throw UnsupportedOperationException()

        override fun addAll(elements: Collection<T>): Boolean = throw UnsupportedOperationException()

        override fun clear() = throw UnsupportedOperationException()

        override fun remove(element: T): Boolean = throw UnsupportedOperationException()

        override fun removeAll(elements: Collection<T>): Boolean = throw UnsupportedOperationException()

        override fun retainAll(elements: Collection<T>): Boolean = throw UnsupportedOperationException()

        override fun isEmpty(): Boolean = size == 0

        override fun contains(element: T): Boolean = map.impl.any { element == it }

        override fun containsAll(elements: Collection<T>): Boolean = elements.all(::contains)

        override fun iterator(): MutableIterator<T> {
            val originalModificationCount = map.modificationCount

            val iterator = map
                .impl
                .asSequence()
                .onEach { map.checkModification(originalModificationCount) }
                .filterNotNull()
                .iterator()

            return iterator.toReadOnlyMutable()
        }
    }
}
