/*
 * Open exception whose recoverability comes from the constructor. It falls back to a default
 * execution-error message when message is null, and position defaults to null.
 */
package com.e1c.g5.datalayer.misc

import com.e1c.g5.datalayer.internal.misc.messages

open class TreeSqlExecutionException(override val isRecoverable: Boolean,
                                     message: String? = null,
                                     cause: Throwable? = null,
                                     position: TextPosition? = null)
    : TreeSqlException(message ?: messages.execution_error(), cause, position)
