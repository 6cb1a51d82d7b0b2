/*
 * Stand-in for the outside runtime: the two languages a name is given in.
 */
package com.e1c.g5rt.utils.common

enum class LangAlias
{
	English,
	Russian
}
