/*
 * Wraps a read-only Iterator as a MutableIterator, forwarding hasNext and next, while remove
 * always throws UnsupportedOperationException.
 */
package com.e1c.g5.datalayer.misc

internal class ReadonlyMutableIterator<T>(private val impl: Iterator<T>) : MutableIterator<T> {
    override fun hasNext() =
        impl.hasNext()

    override fun next() =
        impl.next()

    override fun remove() =
        unsupportedRemove()

    private fun unsupportedRemove(): Nothing {
        throw UnsupportedOperationException()
    }
}
