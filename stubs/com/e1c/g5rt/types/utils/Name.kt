/*
 * Stand-in for the outside runtime: a plain name, and a name qualified by a namespace.
 */
package com.e1c.g5rt.types.utils

open class Name(val name: String)
{
	override fun equals(other: Any?) = other?.javaClass == javaClass && other.toString() == toString()

	override fun hashCode() = toString().hashCode()

	override fun toString() = name
}

class QName(val namespace: String, name: String) : Name(name)
{
	override fun toString() = "$namespace::$name"
}
