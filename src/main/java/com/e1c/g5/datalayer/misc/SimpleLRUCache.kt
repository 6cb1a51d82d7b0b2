/*
 * A bounded map: the access-ordered LinkedHashMap drops its least recently used entry once an
 * insert pushes its size above maxSize.
 */
package com.e1c.g5.datalayer.misc

class SimpleLRUCache<TKey, TValue>(private val maxSize: Int = 10): LinkedHashMap<TKey, TValue>(maxSize, 0.75f, true) {
    override fun removeEldestEntry(eldest: MutableMap.MutableEntry<TKey, TValue>?): Boolean {
        return size > maxSize
    }
}
