package com.e1c.g5.datalayer.misc

/**
 * This is read once when the file loads, so toggling assertions later has no effect on slow
 * checks.
 */
val DO_SLOW_CHECK = ForAssertStatusCheck::class.java.desiredAssertionStatus()

/**
 * Executes slow check if assertions enabled (with -ea for Java).
 */
inline fun checkStateSlow(
    message: String = "",
    conditionEvaluator: () -> Boolean
) {
    // When assertions are off the condition lambda is never evaluated, so it may be expensive.
    if (!DO_SLOW_CHECK) {
        return
    }

    @Suppress("ForbiddenMethodCall")
    if (!conditionEvaluator()) {
        throw IllegalStateException(message)
    }
}

/**
 * Executes slow check if assertions enabled (with -ea for Java).
 */
inline fun checkStateSlow(
    conditionEvaluator: () -> Boolean,
    messageEvaluator: () -> String
) {
    // The message lambda runs only when the check fails, avoiding string building on success.
    if (!DO_SLOW_CHECK) {
        return
    }

    @Suppress("ForbiddenMethodCall")
    if (!conditionEvaluator()) {
        throw IllegalStateException(messageEvaluator())
    }
}
