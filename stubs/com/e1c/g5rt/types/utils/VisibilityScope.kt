/*
 * Stand-in for the outside runtime: where a definition can be seen, stored by its serialization name.
 */
package com.e1c.g5rt.types.utils

enum class VisibilityScope(val serializationName: String)
{
	PUBLIC("public"),
	INTERNAL("internal"),
	PRIVATE("private")
}
