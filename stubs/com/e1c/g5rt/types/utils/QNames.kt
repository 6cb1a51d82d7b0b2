/*
 * Stand-in for the outside runtime: a name and its namespace, each in English and in Russian.
 */
package com.e1c.g5rt.types.utils

import com.e1c.g5rt.utils.common.Term

data class QNames(val namespace: NamespaceTerm, val name: Term)
{
	fun enNamespace() = namespace.en

	fun ruNamespace() = namespace.ru

	fun enName() = name.en()

	fun ruName() = name.ru()

	companion object
	{
		@JvmStatic
		fun create(namespace: NamespaceTerm, name: Term) = QNames(namespace, name)

		@JvmStatic
		fun create(namespace: NamespaceTerm, en: String, ru: String) = QNames(namespace, Term.term(en, ru))
	}
}
