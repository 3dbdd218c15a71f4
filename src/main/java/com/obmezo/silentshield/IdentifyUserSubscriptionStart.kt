/*
 * Launches setSubscribed on the IO scope without waiting, then shows the main fragment at once.
 */
package com.obmezo.silentshield

import kotlinx.coroutines.launch

class IdentifyUserSubscriptionStart(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        activity.app.IOScope.launch { setSubscribed(activity) }
        activity.showMainFragment()
    }
}
