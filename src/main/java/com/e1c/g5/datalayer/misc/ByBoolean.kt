package com.e1c.g5.datalayer.misc

/** Container that holds 2 values depending on [Boolean]. */
class ByBoolean<TValue>(
    falseValue: TValue,
    trueValue: TValue
) {

    /**
     * Index 0 holds the false value and index 1 the true value; get relies on this order.
     */
    private val values: Array<Any?> = arrayOf(falseValue, trueValue)

    /** Gets value by [key]. */
    operator fun get(key: Boolean): TValue =
        when (key) {
            false -> values[0]
            true -> values[1]
        } as TValue

    /**
     * Each value is computed once at creation, never lazily on access.
     */
    companion object {

        /** Creates instance of container. */
        fun <TValue> create(
            valueInit: (Boolean) -> TValue
        ): ByBoolean<TValue> = ByBoolean(valueInit(false), valueInit(true))
    }
}
