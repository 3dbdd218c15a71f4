package com.obmezo.silentshield

class OnCreateWrapperSecond(private val handler: () -> Unit) : () -> Unit {
    /**
     * Calls the wrapped handler directly and adds no behaviour of its own.
     */
    override fun invoke() = handler()
}
