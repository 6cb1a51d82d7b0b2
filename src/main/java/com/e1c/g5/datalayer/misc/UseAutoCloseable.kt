/*
 * Scope helpers that close a resource after a block and attach any close failure as a suppressed
 * exception to the block's own failure, so the first error is the one thrown.
 */
package com.e1c.g5.datalayer.misc

inline fun <T : AutoCloseable, R> T.use(block: (T) -> R): R {
    var finallyException: Throwable? = null

    try {
        return block(this)
    } catch (e: Throwable) {
        // Remembered so the finally step can tell closeFinally whether the block has already
        // failed.
        finallyException = e
        throw e
    } finally {
        closeFinally(finallyException)
    }
}

@Suppress("PRETEND_THROWABLE_NOT_THROWN")
fun AutoCloseable?.closeFinally(cause: Throwable?) = doFinally(cause) { close() }

@Suppress("PRETEND_THROWABLE_NOT_THROWN")
fun <T : Any> T?.doFinally(cause: Throwable?, block: T.() -> Unit) = when {
    // A null receiver is skipped, so nothing is closed.
    this == null -> {}
    // With no earlier failure, an exception from block propagates to the caller, replacing any
    // normal result.
    cause == null -> block(this)
    else ->
        try {
            block(this)
        } catch (closeException: Throwable) {
            cause.addSuppressed(closeException)
        }
}
