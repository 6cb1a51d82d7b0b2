/*
 * Associates values with key objects by identity while holding each key only through a weak
 * reference, so an entry disappears once its key is garbage-collected. The map and the reference
 * queue are created together on the first set, and until then reads return null or an empty
 * sequence. Each public operation except clear first drains the queue and removes the entries of
 * collected keys. Lookups and removals build a probe key without a queue, which equals a stored
 * key when both refer to the same object.
 */
package com.e1c.g5.datalayer.misc

import java.lang.ref.ReferenceQueue
import java.lang.ref.WeakReference

class DetachedAttributeStore<TKey : Any, TValue : Any>
{
    /**
     * Stays null until the first set and is allocated together with referenceQueue, which the !!
     * uses elsewhere rely on.
     */
    private var store: HashMap<StoreKey<TKey>, TValue>? = null
    private var referenceQueue: ReferenceQueue<TKey>? = null

    operator fun get(key : TKey) : TValue? {
        val hashMap = store ?: return null

        removeZombies()

        return hashMap[StoreKey<TKey>(key, null)]
    }

    operator fun set(key : TKey, value : TValue) : TValue? {
        
        if (store == null) {
            store = HashMap()
            referenceQueue = ReferenceQueue()
        } else {
            removeZombies()
        }
        
        // Returns the value previously stored for the same key object, or null.
        return store!!.put(StoreKey(key, referenceQueue), value)
    }

    fun remove(node : TKey) : TValue? {
        val hashMap = store ?: return null

        removeZombies()

        return hashMap.remove(StoreKey<TKey>(node, null))
    }

    fun clear() {
        val hashMap = store ?: return

        hashMap.clear()
        // Discards references that were queued for entries clear has already removed.
        while (referenceQueue!!.poll() != null) {}
    }

    fun valueSequence() : Sequence<TValue> {
        val hashMap = store ?: return emptySequence()

        removeZombies()

        return hashMap.values.asSequence()
    }

    // Drops entries whose keys have been garbage-collected
    private fun removeZombies() {
        while (true) {
            val key = referenceQueue!!.poll()
            if (key != null) {
                store!!.remove(key)
            } else {
                break
            }
        }
    }

    private class StoreKey<TKey : Any>
        internal constructor (referent : TKey, q: ReferenceQueue<in TKey>?) : WeakReference<TKey>(referent, q)
    {
        /**
         * Captured at construction because get() returns null after collection, and the entry must
         * still hash to its bucket for removeZombies to find it.
         */
        private val hash: Int = System.identityHashCode(referent)

        override fun equals(other: Any?): Boolean {
            if (this === other)
                return true
            if (javaClass != other?.javaClass)
                return false

            val key: StoreKey<*> = other as StoreKey<*>
            return key.get() === this.get()
        }

        override fun hashCode(): Int {
            return hash
        }
    }
}
