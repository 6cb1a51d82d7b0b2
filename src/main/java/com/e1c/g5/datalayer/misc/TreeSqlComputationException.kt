/*
 * An execution exception that is always recoverable, with a default computation-error message when
 * none is given.
 */
package com.e1c.g5.datalayer.misc

import com.e1c.g5.datalayer.internal.misc.messages

class TreeSqlComputationException(
        message: String? = null,
        cause: Throwable? = null) : TreeSqlExecutionException(true, message ?: messages.computation_error(), cause)
