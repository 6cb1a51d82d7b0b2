/*
 * Exposes a singleton function object that reads the position from an IndexedValue.
 */
package com.e1c.g5.datalayer.misc

/**
 * Maps an indexed value to its index.
 */
internal object IndexSelector : (IndexedValue<*>) -> Int {
	override fun invoke(it: IndexedValue<*>): Int = it.index
}
