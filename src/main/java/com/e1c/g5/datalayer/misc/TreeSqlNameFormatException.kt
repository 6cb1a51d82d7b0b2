/*
 * Name format error that always reports itself as recoverable and carries no cause or position.
 */
package com.e1c.g5.datalayer.misc

class TreeSqlNameFormatException(message: String) : TreeSqlException(message, null, null) {
    override val isRecoverable: Boolean
        get() = true
}
