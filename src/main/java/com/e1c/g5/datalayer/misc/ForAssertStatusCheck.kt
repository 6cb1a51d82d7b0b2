/*
 * Declares an empty internal class with no members or behaviour.
 */
package com.e1c.g5.datalayer.misc

internal class ForAssertStatusCheck
