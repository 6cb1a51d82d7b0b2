/*
 * Base for names made of an optional namespace and a plain part, built either from a string split
 * by splitNameString or from the two parts given directly. Namespace strings are shared through a
 * bounded cache. Equality, hashing and ordering go through the nameString helpers rather than
 * plain String methods, so they follow whatever rules those helpers apply. Quoting, fullName and
 * getName all derive from the two stored fields.
 */
package com.e1c.g5.datalayer.misc

import com.e1c.g5.datalayer.internal.misc.messages
import com.e1c.g5rt.types.utils.Name
import com.e1c.g5rt.types.utils.QName
import com.google.common.cache.Cache
import com.google.common.cache.CacheBuilder
import com.google.common.cache.CacheLoader
import java.io.Serializable

/**
 * One parsed part: namespace text first, name text second.
 */
private typealias NSPart = Pair<String, String>

abstract class NameBase<TFinalName : IName<TFinalName>> : Comparable<TFinalName>, IName<TFinalName>,
	Serializable
{
	final override val namespace: String

	private val content: String

	// Zero doubles as the not-yet-computed marker.
	private var hashCache = 0 // Benign if calculated multiple times because always same value.

	// This is read inside the base constructors, so an override must not depend on subclass fields
	// that are still uninitialized; a constant getter works.
	protected abstract val allowDot: Boolean


	constructor(data: String)
	{
		val parts = splitNameString(data)

		if (parts.size == 1)
		{
			namespace = deduplicateNS(parts.single().first)
			content = parts.single().second
		}
		else
		{
			// Several parts are accepted only when dots are allowed; otherwise the error points at
			// the first dot.
			if (!allowDot)
				throw TreeSqlNameFormatException(
					messages.incorrect_name_format(data, data.indexOf('.')))

			// Only the first part may carry a namespace. The error offset is the sum of partLength
			// over the earlier parts, e.g. 5 after a first part (ns, a).
			for (partIndex in 1..parts.lastIndex)
				if (parts[partIndex].first.isNotEmpty())
					throw TreeSqlNameFormatException(
						messages.incorrect_name_format(data,
							(0 until partIndex).sumBy { parts[it].partLength() }))

			namespace = deduplicateNS(parts.first().first)
			// The segments are rejoined with dots, so parts a and b give the content a.b.
			content = parts.joinToString(".") { it.second }
		}

		// Only the string constructor rejects blank content; the two-part constructor rejects just
		// an empty name.
		if (content.isBlank())
			throw TreeSqlNameFormatException(messages.empty_name(content, 0))
	}

	constructor(namespace: String, name: String)
	{
		if (name.isEmpty())
			throw TreeSqlNameFormatException(messages.empty_name(name, 0))

		this.namespace = deduplicateNS(namespace)
		this.content = name
	}


	final override val namePlain: String
		get() = content

	final override val nameQuoted: String
		get()
		{
			if (!nameStringNeedQuoting(content, allowDot))
				return content

			// The capacity covers the two brackets plus one doubled bracket; for example, a]b
			// becomes [a]]b].
			val resultBuilder = StringBuilder(content.length + 3)

			resultBuilder.append('[')
			content.forEach {
				if (it == ']')
					resultBuilder.append(']')
				resultBuilder.append(it)
			}
			resultBuilder.append(']')

			return resultBuilder.toString()
		}

	final override val isNameValidId: Boolean
		get() = !nameStringNeedQuoting(content, allowDot)

	final override val fullName: String
		get() = if (namespace.isNotEmpty()) "$namespace::$nameQuoted" else nameQuoted

	final override fun equals(other: Any?): Boolean
	{
		if (this === other) return true
		// The runtime classes must match, so names of different NameBase subclasses are never
		// equal, even with the same text.
		if (javaClass != other?.javaClass) return false

		other as NameBase<*>

		return nameStringsEquals(namespace, other.namespace) &&
			   nameStringsEquals(content, other.content)
	}

	final override fun hashCode(): Int
	{
		var hash = hashCache
		if (hash == 0)
		{
			hash = nameStringHashCode(namespace)
			hash = hash * 31 + nameStringHashCode(content)
			hashCache = hash
		}

		return hash
	}

	// Namespace decides first, and content breaks ties.
	final override fun compareTo(other: TFinalName): Int
	{
		val namespaceResult = nameStringCompareTo(namespace, other.namespace)

		return if (namespaceResult != 0)
			namespaceResult
		else
			nameStringCompareTo(content, other.namePlain)
	}

	final override fun equalsNoNamespace(other: TFinalName): Boolean
	{
		if (this === other) return true
		if (javaClass != other.javaClass) return false

		// The namespace counts only when both sides have one, so ns::a matches plain a but not
		// other::a.
		if (namespace.isNotEmpty() && other.namespace.isNotEmpty() &&
			!nameStringsEquals(namespace, other.namespace))
		{
			return false
		}

		return nameStringsEquals(content, other.namePlain)
	}

	final override fun toString(): String = fullName

	companion object
	{
		// Interns namespace strings so equal namespaces share one instance, keeping at most 1000
		// entries.
		private val CACHE: Cache<String, String> = CacheBuilder.newBuilder()
			.maximumSize(1000)
			.build<String, String>(
				CacheLoader.from<String, String>(com.google.common.base.Function { name -> name })
			)

		private fun deduplicateNS(namespace: String): String
		{
			// The empty namespace skips the cache.
			return if (namespace.isNotEmpty()) CACHE.get(namespace) { namespace } else ""
		}

		// The :: separator is counted only when the part has a namespace; the dots between parts
		// are not counted.
		private fun NSPart.partLength() =
			if (first.isEmpty()) second.length else first.length + NAMESPACE_DELIMETER.length + second.length
	}


	// An unqualified name maps to Name, and one with a namespace maps to QName.
	final override val name: Name get() =
		if (namespace.isEmpty()) Name(namePlain) else QName(namespace, namePlain)

	final override val isQualified: Boolean get() = namespace.isNotEmpty()
}
