/*
 * A name type whose plain part may hold dots, so a dotted string is accepted as one name; NameBase
 * does the parsing, comparison and quoting, and this class supplies only the dot rule and
 * factories.
 */
package com.e1c.g5.datalayer.misc

class LongName : NameBase<LongName>
{
	override val allowDot: Boolean
		get() = true

	/**
	 * The constructors are private, so instances come only from the companion functions.
	 */
	private constructor (data: String) : super(data)

	private constructor (namespace: String, name: String) : super(namespace, name)

	override fun toUnqualified(): LongName
	{
		// A name without a namespace is returned as is; otherwise a new instance with an empty
		// namespace is built.
		return if (namespace.isEmpty()) this else unqualified(namePlain)
		// NOTE: Maybe assert that the name is just one part?
	}

	override fun toNamespace(namespace: String): LongName = fromParts(namespace, namePlain)

	companion object
	{
		@JvmStatic
		fun fromString(data: String) = LongName(data)

		@JvmStatic
		fun fromParts(namespace: String, name: String) = LongName(namespace, name)

		@JvmStatic
		fun unqualified(name: String) = fromParts("", name)
	}
}
