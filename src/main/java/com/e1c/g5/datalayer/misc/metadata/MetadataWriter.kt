/*
 * Collects written values, in call order, into one flat list exposed as container. Each put
 * overload appends a single item, and a VisibilityScope is stored as its serializationName string.
 * Nested collections are built by a separate child writer, whose list is then appended as one
 * item. Optional values are preceded by a Boolean presence flag.
 */
package com.e1c.g5.datalayer.misc.metadata

import com.e1c.g5.datalayer.misc.LongName
import com.e1c.g5.datalayer.misc.ShortName
import com.e1c.g5rt.types.utils.VisibilityScope
import com.e1c.g5rt.utils.common.Term
import java.util.UUID

class MetadataWriter {
  private val items = mutableListOf<Any>()
  val container: Iterable<Any> get() = items

  fun put(data: Boolean) = putAnyAsIs(data)

  fun put(data: String) = putAnyAsIs(data)

  fun put(data: Int) = putAnyAsIs(data)

  fun put(data: UUID) = putAnyAsIs(data)

  fun put(data: LongName) = putAnyAsIs(data)

  fun put(data: ShortName) = putAnyAsIs(data)

  fun put(data: VisibilityScope) = put(data.serializationName)

  fun put(data: Term) = putAnyAsIs(data)

  /**
   * A whole collection becomes one entry holding the child writer's list, so an empty collection
   * still adds an empty list.
   */
  inline fun <TItem> put(collection: Collection<TItem>, itemWriter: (MetadataWriter, TItem) -> Unit) {
    putIterableAsIs(MetadataWriter().also { collectionWriter ->
      collection.forEach { itemWriter(collectionWriter, it) }
    }.container)
  }

  /**
   * Writes true and then the item's values, or only false for null, so a reader must read the flag
   * first.
   */
  inline fun <TItem> putConditional(item: TItem?, putter: (TItem) -> Unit) {
    if (item != null) {
      put(true)
      putter(item)
    } else {
      put(false)
    }
  }

  fun putIterableAsIs(value: Iterable<Any?>) = putAnyAsIs(value)

  // Null values are stored as NullSubstitute.
  fun putAnyAsIs(value: Any?) = if (value == null) {
    items.add(NullSubstitute)
  } else {
    items.add(value)
  }
}
