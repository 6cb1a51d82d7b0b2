/*
 * Computes one value per enum constant on first request and caches it in a slot indexed by
 * ordinal, with the array sized from the enum's constant count.
 */
package com.e1c.g5.datalayer.misc

import java.util.concurrent.atomic.AtomicReferenceArray

class EnumBasedLazyProvider<TEnum : Enum<TEnum>, TValue : Any>
constructor (
    enumClass : Class<out TEnum>,
    private val initBlock: (TEnum) -> TValue)
{
    companion object
    {
        inline fun <reified TEnum : Enum<TEnum>, TValue : Any> create(noinline initBlock: (TEnum) -> TValue)
                : EnumBasedLazyProvider<TEnum, TValue>
        {
            return EnumBasedLazyProvider(TEnum::class.java, initBlock)
        }
    }

    private val values = AtomicReferenceArray<TValue>(enumClass.enumConstants.size)

    operator fun get(enumValue : TEnum) : TValue
    {
        return values[enumValue.ordinal] ?: run {
            val newValue = initBlock(enumValue)
            // Under a race initBlock may run more than once, but only the first stored value is
            // kept, so every caller gets the same instance.
            if (values.compareAndSet(enumValue.ordinal, null, newValue))
                newValue
            else
                values[enumValue.ordinal]!!
        }
    }
}
