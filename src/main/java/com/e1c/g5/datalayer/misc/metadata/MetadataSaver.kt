/*
 * Writes versioned metadata as a flat cell list and puts a version header first only when the enum
 * has more than one constant.
 */
package com.e1c.g5.datalayer.misc.metadata

abstract class MetadataSaver<TData : Any, TVersion: Enum<*>>(private val versionClass: Class<TVersion>) {

    fun saveToIterable(data: TData): Iterable<Any> {
        val writer = MetadataWriter()
        if (versionClass.enumConstants.size > 1) {
            // The newest version is the last constant: with three constants the header is "@#!v2",
            // while a single constant leaves no header, which the loader reads as version 0.
            val version = versionClass.enumConstants.last()
            writer.put(VERSION_PREFIX + version.ordinal)
        }
        writer.save(data)
        return writer.container
    }

    protected abstract fun MetadataWriter.save(data: TData)
}
