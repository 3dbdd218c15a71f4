// Stand-in for the billing and paywall SDK (com.adapty), which no registry here serves: only the
// members the app calls. It keeps one profile in memory and answers unpaid: a purchase succeeds
// only after a test's own call to approvePurchases(). Like the SDK, it answers on the main thread.
package com.adapty

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.os.Looper
import com.adapty.errors.AdaptyError
import com.adapty.models.AdaptyConfig
import com.adapty.models.AdaptyPaywall
import com.adapty.models.AdaptyPaywallProduct
import com.adapty.models.AdaptyProfile
import com.adapty.models.AdaptyProfileParameters
import com.adapty.models.AdaptyPurchasedInfo
import com.adapty.utils.AdaptyLogLevel
import com.adapty.utils.AdaptyResult

object Adapty {
    private var config: AdaptyConfig? = null
    private var profile = AdaptyProfile(null)
    private var purchasesApproved = false

    /** The name of the paywall that getPaywall returns. */
    var paywallName = "trial"

    /** A test's own call: from now on a purchase succeeds. */
    fun approvePurchases(approved: Boolean = true) {
        purchasesApproved = approved
    }

    private fun <T> answer(callback: (T) -> Unit, value: T) {
        Handler(Looper.getMainLooper()).post { callback(value) }
    }

    private fun notActivated() = AdaptyError("not activated", "NOT_ACTIVATED")

    fun activate(context: Context, config: AdaptyConfig) {
        this.config = config
        profile = AdaptyProfile(config.customerUserId)
    }

    /**
     * The level is ignored; the SDK sets its log verbosity.
     */
    fun setLogLevel(level: AdaptyLogLevel) {}

    fun updateProfile(params: AdaptyProfileParameters, callback: (AdaptyError?) -> Unit) {
        if (config == null) return answer(callback, notActivated())
        profile.customAttributes.putAll(params.attributes)
        answer(callback, null)
    }

    fun identify(customerUserId: String, callback: (AdaptyError?) -> Unit) {
        if (config == null) return answer(callback, notActivated())
        if (profile.customerUserId != customerUserId) profile = AdaptyProfile(customerUserId)
        answer(callback, null)
    }

    fun getProfile(callback: (AdaptyResult<AdaptyProfile>) -> Unit) =
        answer(callback, if (config == null) AdaptyResult.Error(notActivated()) else AdaptyResult.Success(profile))

    fun logout(callback: (AdaptyError?) -> Unit) {
        profile = AdaptyProfile(null)
        answer(callback, null)
    }

    fun getPaywall(placementId: String, locale: String, callback: (AdaptyResult<AdaptyPaywall>) -> Unit) =
        answer(
            callback,
            if (config == null) AdaptyResult.Error(notActivated())
            else AdaptyResult.Success(AdaptyPaywall(paywallName, placementId, locale))
        )

    /**
     * Always one product, "premium", whatever the paywall; the SDK loads that paywall's products.
     */
    fun getPaywallProducts(paywall: AdaptyPaywall, callback: (AdaptyResult<List<AdaptyPaywallProduct>>) -> Unit) =
        answer(callback, AdaptyResult.Success(listOf(AdaptyPaywallProduct("premium"))))

    fun makePurchase(
        activity: Activity,
        product: AdaptyPaywallProduct,
        callback: (AdaptyResult<AdaptyPurchasedInfo?>) -> Unit
    ) {
        if (!purchasesApproved) {
            return answer(callback, AdaptyResult.Error(AdaptyError("the purchase was not made", "BILLING_UNAVAILABLE")))
        }
        profile.accessLevels[product.accessLevel] = AdaptyProfile.AccessLevel(true)
        answer(callback, AdaptyResult.Success(AdaptyPurchasedInfo(profile)))
    }

    /**
     * Only counts showings; the SDK reports the view to its servers.
     */
    fun logShowPaywall(paywall: AdaptyPaywall) {
        paywall.shown++
    }
}
