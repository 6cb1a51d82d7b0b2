/*
 * Stand-in for the outside i18n package: builds a message list from its RuString annotations.
 */
package com.e1c.g5.i18n

import java.lang.reflect.Proxy

object LocalizableFactory
{
	/**
	 * Returns a proxy that answers each method with its RuString text, placeholders filled.
	 */
	@JvmStatic
	fun <T> create(type: Class<T>): T = type.cast(
		Proxy.newProxyInstance(type.classLoader, arrayOf(type)) { _, method, args ->
			var text = method.getAnnotation(RuString::class.java).value
			args?.forEachIndexed { index, arg -> text = text.replace("{$index}", arg.toString()) }
			text
		})
}
