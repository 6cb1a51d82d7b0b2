/*
 * Base runtime exception with an optional text position; each subclass decides whether the failure
 * is recoverable.
 */
package com.e1c.g5.datalayer.misc

abstract class TreeSqlException(message: String? = null,
                                cause: Throwable? = null,
                                val position: TextPosition?) : RuntimeException(message, cause) {
    abstract val isRecoverable: Boolean
}
