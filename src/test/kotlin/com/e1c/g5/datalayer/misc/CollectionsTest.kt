/*
 * Exercises the small collection helpers through their public behaviour. It covers an int-keyed
 * map with fail-fast views, a sorted set without duplicates and its two builders, and the sequence
 * and list helpers and digit counting. It also covers small containers: an LRU cache, a stack, a
 * boolean lookup, a lazy enum-keyed provider and a store keyed by identity. Each test builds its
 * own instances, so no state is shared between tests.
 */
package com.e1c.g5.datalayer.misc

import com.e1c.g5.datalayer.misc.nanooptimizations.DenseSortedSet
import com.e1c.g5.datalayer.misc.nanooptimizations.optimizeSmallList
import com.e1c.g5rt.utils.common.LangAlias
import com.google.common.collect.ImmutableList
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertFalse
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertSame
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.Test
import org.junit.jupiter.api.assertThrows

class CollectionsTest {
    @Test
    fun `int map stores values by key and guards its views`() {
        // Keys 0, 3 and later 12 show that keys need not be contiguous.
        val map = IntMap.create(mapOf(3 to "c", 0 to "a"))
        map[12] = "m"
        assertEquals("c", map[3])
        // Reading an absent key, a negative key or a key far past the largest stored one yields
        // null instead of throwing; storing under -1 is refused below.
        assertNull(map[5])
        assertNull(map[-1])
        assertNull(map[100])
        assertEquals(3, map.size)
        assertEquals(setOf(0, 3, 12), map.keys.toSet())
        // Values come back in ascending key order (0, 3, 12 give a, c, m), not in insertion order
        // (3, 0, 12).
        assertEquals(listOf("a", "c", "m"), map.values.toList())
        assertEquals(mapOf(0 to "a", 3 to "c", 12 to "m"), map.entries.associate { it.key to it.value })
        assertEquals("c", map.remove(3))
        assertNull(map.remove(50))
        assertEquals(2, map.size)
        assertFalse(map.containsKey(3))
        // Key 20 is new, so each put changes the map's structure while a view is being iterated,
        // and every view must then raise ConcurrentModificationException.
        for (view in listOf<Iterable<Any>>(map.keys, map.values, map.entries)) {
            assertThrows<ConcurrentModificationException> { for (item in view) map[20] = "x" }
        }
        assertThrows<IllegalArgumentException> { map[-1] = "x" }
        map.clear()
        assertTrue(map.isEmpty())
    }

    @Test
    fun `dense sorted set sorts, drops duplicates and agrees with other sets`() {
        // The duplicates 3 and 1 collapse, leaving three sorted elements.
        val set = DenseSortedSet.of(3, 1, 2, 3, 1)
        assertEquals(listOf(1, 2, 3), set.toList())
        assertTrue(2 in set)
        assertFalse(5 in set)
        // Equality and hash code follow the Set contract in both directions, so the set can be
        // compared with standard sets.
        assertEquals(setOf(1, 2, 3), set)
        assertEquals(set, setOf(3, 2, 1))
        assertEquals(setOf(1, 2, 3).hashCode(), set.hashCode())
        assertEquals(set, DenseSortedSet.create(listOf(2, 3, 1, 2)))
        // Strings are sorted as well: the linked set's insertion order b, a becomes a, b.
        assertEquals(listOf("a", "b"), DenseSortedSet.create(linkedSetOf("b", "a")).toList())

        // The lazy builder takes single elements and whole collections; 5 is added twice but
        // appears once, and the result is sorted.
        val lazy = DenseSortedSet.lazyBuilder<Int>()
        lazy.add(5)
        lazy.add(listOf(4, 5, 1))
        assertEquals(listOf(1, 4, 5), lazy.build<Int>().toList())
    }

    @Test
    fun `intrusive builder holds to its expected size and builds once`() {
        // The expected size counts every add, duplicates included: three adds meet a size of 3 and
        // build into two distinct elements without error.
        val builder = DenseSortedSet.intrusiveBuilder<Int>(3)
        builder.addAll(listOf(2, 1, 2))
        assertEquals(listOf(1, 2), builder.build<Int>().toList())
        assertThrows<IllegalStateException> { builder.build<Int>() }

        // An expected size above the number of adds fails only at build, with both counts in the
        // message; going over it fails at the add that exceeds it.
        val tooLarge = DenseSortedSet.intrusiveBuilder<Int>(5)
        tooLarge.addAll(listOf(1, 2))
        assertEquals("Expected size was too large 5 used only 2", assertThrows<IllegalStateException> { tooLarge.build<Int>() }.message)
        val tooSmall = DenseSortedSet.intrusiveBuilder<Int>(1)
        tooSmall.add(1)
        assertEquals("Expected size was too small 1", assertThrows<IllegalStateException> { tooSmall.add(2) }.message)
    }

    @Test
    fun `sequence and collection helpers`() {
        // zipAll pairs elements like zip but demands equal lengths in both its sequence and list
        // forms.
        assertEquals(listOf(1 to "a", 2 to "b"), sequenceOf(1, 2).zipAll(sequenceOf("a", "b")).toList())
        assertEquals(listOf("1a"), listOf(1).zipAll(listOf("a")) { n, s -> "$n$s" })
        assertThrows<IllegalArgumentException> { sequenceOf(1, 2).zipAll(sequenceOf("a")).toList() }
        assertThrows<IllegalArgumentException> { listOf(1).zipAll(listOf("a", "b")) }

        val list = listOf(1, 2)
        // When the other side is empty, concat returns the receiver itself rather than a copy.
        assertSame(list, list.concat(emptyList()))
        assertEquals(listOf(1, 2, 3), list.concat(listOf(3)))
        assertEquals(listOf(1, 2, 3), setOf(1, 2).concat(setOf(3)).toList())
        assertEquals(emptyList<Int>(), mutableListOf<Int>().optimizeSmallList())
        assertEquals(listOf(1), mutableListOf(1).optimizeSmallList())
        // A list of two elements comes back as a Guava ImmutableList.
        assertTrue(mutableListOf(1, 2).optimizeSmallList() is ImmutableList)

        assertEquals(2, "abab".occurrenceCount("ab"))
        // Matches do not overlap: "aaa" holds "aa" once, not twice.
        assertEquals(1, "aaa".occurrenceCount("aa"))
        assertThrows<IllegalArgumentException> { "a".occurrenceCount("") }

        // 0 has one digit, 99,999,999 has 8 and Int.MAX_VALUE has 10; a negative input throws
        // IllegalStateException.
        assertEquals(listOf(1, 1, 2, 8, 9, 10), listOf(0, 9, 10, 99_999_999, 999_999_999, Int.MAX_VALUE).map(::getDecimalDigits))
        assertThrows<IllegalStateException> { getDecimalDigits(-1) }
    }

    @Test
    fun `small containers`() {
        // With capacity 2, reading key 1 makes it the most recent, so inserting 3 evicts 2 rather
        // than 1.
        val cache = SimpleLRUCache<Int, String>(2)
        cache[1] = "a"
        cache[2] = "b"
        cache[1]
        cache[3] = "c"
        assertEquals(setOf(1, 3), cache.keys)

        // The stack starts at level 0 with its root; leaving from the root level throws.
        val stack = SimpleStack("root")
        stack.enter("child")
        assertEquals(1, stack.currentLevel)
        stack.leave()
        assertEquals("root", stack.current)
        assertThrows<IllegalStateException> { stack.leave() }

        val byBoolean = ByBoolean.create { if (it) "yes" else "no" }
        assertEquals("yes", byBoolean[true])
        assertEquals("no", byBoolean[false])

        var calls = 0
        // The counter shows that English is computed once although it is read twice, so the three
        // reads cost two calls.
        val provider = EnumBasedLazyProvider.create<LangAlias, String> { calls++; it.name }
        assertEquals("English", provider[LangAlias.English])
        assertEquals("English", provider[LangAlias.English])
        assertEquals("Russian", provider[LangAlias.Russian])
        assertEquals(2, calls)

        // The store matches keys by identity: key and equalKey are equal but distinct String
        // objects, built from char arrays.
        val store = DetachedAttributeStore<String, String>()
        val key = String(charArrayOf('k'))
        val equalKey = String(charArrayOf('k'))
        store[key] = "one"
        assertEquals("one", store[key])
        assertNull(store[equalKey])
        // After a value is stored under equalKey, removing key returns only key's own value and
        // leaves the other entry in place.
        store[equalKey] = "two"
        assertEquals("one", store.remove(key))
        assertEquals(listOf("two"), store.valueSequence().toList())
        store.clear()
        assertNull(store[equalKey])
    }
}
