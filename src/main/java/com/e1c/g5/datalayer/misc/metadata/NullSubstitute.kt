/*
 * Marker that MetadataWriter appends in place of null values.
 */
package com.e1c.g5.datalayer.misc.metadata

object NullSubstitute
