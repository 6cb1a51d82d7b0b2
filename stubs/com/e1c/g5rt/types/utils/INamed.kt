/*
 * Stand-in for the outside runtime: the name that IQNamed carries. It is Kotlin so that
 * implementations can narrow it with `override val name`.
 */
package com.e1c.g5rt.types.utils

interface INamed
{
	val name: Any
}
