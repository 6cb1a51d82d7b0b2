/*
 * Logs a message at the level carried by an IG5Exception, or at the given default level for any
 * other exception. The exception itself is never passed to the logger.
 */
package com.e1c.g5.datalayer.misc

import com.e1c.g5rt.exceptions.model.IG5Exception
import org.slf4j.Logger
import org.slf4j.event.Level

inline fun Logger.logG5ExceptionLevel(
    exception: Exception, defaultLevel: Level, format: String, vararg arguments: Any)
{
    val level = if (exception is IG5Exception) exception.loggingLevel!! else defaultLevel
    when (level) {
        Level.ERROR -> error(format, *arguments)
        Level.WARN -> warn(format, *arguments)
        Level.INFO -> info(format, *arguments)
        Level.DEBUG -> debug(format, *arguments)
        Level.TRACE -> trace(format, *arguments)
    }
}
