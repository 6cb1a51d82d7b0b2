/*
 * Execution error for an invalid time zone; a null message falls back to
 * messages.invalid_timezone_error().
 */
package com.e1c.g5.datalayer.misc

import com.e1c.g5.datalayer.internal.misc.messages

class TreeSqlInvalidTimeZoneException(message: String? = null, cause: Throwable? = null)
    : TreeSqlExecutionException(true, message ?: messages.invalid_timezone_error(), cause)
