/*
 * When invoked, runs configureDI and then sendQuickAuth, in that order.
 */
package com.obmezo.silentshield

class SyncCompletedHandler(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        activity.configureDI()
        activity.sendQuickAuth()
    }
}
