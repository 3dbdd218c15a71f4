/*
 * Requests products, passing the paywall callback for success and the error alert for failure, and
 * carrying needShowPaywall through.
 */
package com.obmezo.silentshield

class IdentifyUserSubscriptionProductsLoader(private val activity: MainActivity, private val needShowPaywall: Boolean) : () -> Unit {
    override fun invoke() {
        activity.getProducts( IdentifyUserSubscriptionPaywallCallback(activity, needShowPaywall), IdentifyUserSubscriptionErrorAlert(activity))
    }
}
