/*
 * A shared callback that does nothing, for when no reaction is wanted.
 */
package com.obmezo.silentshield

internal object NoOpCallback : () -> Unit {
    override fun invoke() {}
}
