/*
 * Validation error that is always recoverable and keeps the caller's text in rawMessage, while the
 * exception message is built from a fixed prefix, the optional position and that text.
 */
package com.e1c.g5.datalayer.misc

import com.e1c.g5.datalayer.internal.misc.messages

class TreeSqlValidationException(position: TextPosition? = null, val rawMessage: String? = null, cause: Throwable? = null)
    : TreeSqlException(prepareMessage(position, rawMessage), cause, position) {
    override val isRecoverable: Boolean
        get() = true

    companion object {
        /**
         * Joins the parts without dangling separators: position p and message "x" give the prefix
         * plus " p: x", and with both null only the prefix remains.
         */
        private fun prepareMessage(position: TextPosition?, message: String?): String {
            val stringBuilder = StringBuilder(messages.validation_error())
            stringBuilder.append(if (position == null) "" else " $position")
            if (message != null) {
                stringBuilder.append(": ").append(message)
            }
            return stringBuilder.toString()
        }
    }
}
