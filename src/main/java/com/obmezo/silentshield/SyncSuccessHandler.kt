/*
 * Forwards each invocation to the wrapped no-argument handler, returning nothing.
 */
package com.obmezo.silentshield

class SyncSuccessHandler(private val handler: () -> Unit) : () -> Unit {
    override fun invoke() = handler()
}
