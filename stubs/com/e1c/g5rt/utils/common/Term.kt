/*
 * Stand-in for the outside runtime: a text given in English and in Russian.
 */
package com.e1c.g5rt.utils.common

data class Term(private val en: String, private val ru: String)
{
	fun en() = en

	fun ru() = ru

	/**
	 * True when the text in either language equals [text].
	 */
	fun hasValue(text: String) = en == text || ru == text

	companion object
	{
		@JvmStatic
		fun term(en: String, ru: String) = Term(en, ru)
	}
}
