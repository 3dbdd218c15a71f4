/*
 * Handles a loaded paywall: stores it and its products on the activity, stops the listener
 * service, then shows the paywall or the main fragment according to needShowPaywall.
 */
package com.obmezo.silentshield

import com.adapty.models.AdaptyPaywall
import com.adapty.models.AdaptyPaywallProduct
import kotlinx.coroutines.launch

class IdentifyUserSubscriptionPaywallCallback(private val activity: MainActivity, private val needShowPaywall: Boolean) : (AdaptyPaywall, List<AdaptyPaywallProduct>) -> Unit {
    override fun invoke(paywall: AdaptyPaywall, products: List<AdaptyPaywallProduct>) {
        activity.paywall = paywall
        activity.products = products

        // Not awaited, so the steps below may run before the flag is written.
        activity.app.IOScope.launch {
            activity.app.userRepository.setIsSubscribed(false)
        }

        activity.stopListenerService()

        if (needShowPaywall) {
            activity.showPaywall(paywall, products)
        } else {
            activity.showMainFragment()
        }
    }
}
