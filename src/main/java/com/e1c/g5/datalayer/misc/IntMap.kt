/*
 * Holds a private extension that wraps any Iterator in ReadonlyMutableIterator so it can be handed
 * out where a MutableIterator is required.
 */
package com.e1c.g5.datalayer.misc

private fun <T> Iterator<T>.toReadOnlyMutable(): MutableIterator<T> = ReadonlyMutableIterator(this)
