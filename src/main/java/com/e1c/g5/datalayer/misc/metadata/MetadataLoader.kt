/*
 * Reads versioned metadata from a flat cell sequence, choosing the enum version from an optional
 * header cell of the kind MetadataSaver writes.
 */
package com.e1c.g5.datalayer.misc.metadata

val VERSION_PREFIX: String = "@#!v"

abstract class MetadataLoader<TData : Any, TVersion : Enum<*>>(
    private val versionClass: Class<TVersion>) {

    fun loadFromIterable(iterable: Iterable<Any>): TData {
        val tmpIterator = iterable.iterator()
        // An empty iterable throws here. A header "@#!v2" selects enumConstants[2] and reading
        // continues after it; any other first cell restarts from the beginning with version 0.
        val versionRaw = tmpIterator.next()
        if (versionRaw is String && versionRaw.startsWith(VERSION_PREFIX)) {
            val reader = MetadataReader(tmpIterator)
            val stringVersion = versionRaw.substring(VERSION_PREFIX.length)
            val version = versionClass.enumConstants[stringVersion.toInt()]
            return reader.load(version)
        } else {
            val reader = MetadataReader(iterable.iterator())
            val version = versionClass.enumConstants[0]
            return reader.load(version)
        }
    }

    protected abstract fun MetadataReader.load(version: TVersion): TData
}
