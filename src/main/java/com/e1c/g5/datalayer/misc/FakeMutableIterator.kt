/*
 * Presents a read-only iterator as a MutableIterator: iteration is delegated, and remove always
 * throws UnsupportedOperationException.
 */
package com.e1c.g5.datalayer.misc

internal class FakeMutableIterator<out T : Any?> internal constructor (private val impl : Iterator<T>) : MutableIterator<T>
{
    override fun hasNext(): Boolean
    {
        return impl.hasNext()
    }

    override fun next(): T
    {
        return impl.next()
    }

    override fun remove()
    {
        throw UnsupportedOperationException()
    }
}
