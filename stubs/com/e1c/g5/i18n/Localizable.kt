/*
 * Stand-in for the outside i18n package: marks an interface whose methods return localized texts.
 */
package com.e1c.g5.i18n

@Target(AnnotationTarget.CLASS)
@Retention(AnnotationRetention.RUNTIME)
annotation class Localizable

/**
 * The Russian text of a message; {0}, {1}... are filled from the method arguments in order.
 */
@Target(AnnotationTarget.FUNCTION)
@Retention(AnnotationRetention.RUNTIME)
annotation class RuString(val value: String)
