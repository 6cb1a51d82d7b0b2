/*
 * Stand-in for the outside runtime: a namespace given in English and in Russian.
 */
package com.e1c.g5rt.types.utils

data class Namespace(private val value: String)
{
	fun asString() = value
}

data class NamespaceTerm(val en: Namespace, val ru: Namespace)
{
	companion object
	{
		@JvmStatic
		fun create(en: String, ru: String) = NamespaceTerm(Namespace(en), Namespace(ru))
	}
}

object NamespaceUtils
{
	/**
	 * The namespace of unqualified names; it is empty, so names built in it stay unqualified.
	 */
	@JvmField
	val STD_NAMESPACE = NamespaceTerm.create("", "")
}
