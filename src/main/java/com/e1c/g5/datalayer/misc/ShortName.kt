/*
 * A name with an optional namespace whose plain part may not contain a dot. Both constructors are
 * private, so instances come only from the companion factories.
 */
package com.e1c.g5.datalayer.misc

import kotlin.jvm.JvmStatic

class ShortName : NameBase<ShortName> {
    private constructor(data: String) : super(data)

    private constructor(namespace: String, name: String) : super(namespace, name)

    override val allowDot get() = false

    /**
     * Returns this same instance when there is no namespace, and otherwise a new name with an
     * empty namespace.
     */
    override fun toUnqualified() =
            if (namespace.isEmpty()) this else unqualified(namePlain)

    override fun toNamespace(namespace: String) =
            fromParts(namespace, namePlain)

    /**
     * Keeps both namespace and plain name, only changing the type to LongName.
     */
    fun toLong() = LongName.fromParts(namespace, namePlain)

    companion object {
        @JvmStatic
        fun fromString(data: String) =
                ShortName(data)

        @JvmStatic
        fun fromParts(namespace: String, name: String) =
                ShortName(namespace, name)

        @JvmStatic
        fun unqualified(name: String) =
                fromParts("", name)
    }
}
