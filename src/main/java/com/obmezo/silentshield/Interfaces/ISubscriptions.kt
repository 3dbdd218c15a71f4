package com.obmezo.silentshield.Interfaces

import android.app.Activity
import android.app.ProgressDialog
import androidx.core.graphics.Insets
import com.adapty.models.AdaptyPaywall
import com.adapty.models.AdaptyPaywallProduct
import com.adapty.models.AdaptyProfileParameters

/**
 * Subscriptions go through the Adapty SDK, whose paywall, product and profile types appear in
 * every call that carries data.
 */
interface ISubscriptions {
    fun identify(id: String, onSuccessHandler: () -> Unit, onFailureHandler: () -> Unit)

    /**
     * Status comes back only through these three handlers, and an error is kept apart from being
     * unsubscribed.
     */
    fun getPurchaseInfo(
        onSubscribedHandler: () -> Unit,
        onUnsubscribedHandler: () -> Unit,
        onErrorHandler: () -> Unit
    )

    fun logout(onSuccessHandler: () -> Unit, onErrorHandler: () -> Unit)

    fun getProducts(
        onSuccessHandler: (AdaptyPaywall, List<AdaptyPaywallProduct>) -> Unit,
        onFailureHandler: () -> Unit
    )

    fun makePurchase(
        activity: Activity,
        product: AdaptyPaywallProduct,
        tracker: IAnalytics,
        onSuccessHandler: () -> Unit,
        onFailureHandler: () -> Unit
    )

    fun logShowPaywall(paywall: AdaptyPaywall)

    fun updateProfile(params: AdaptyProfileParameters)

    fun showVisualPaywall(
        activity: Activity,
        paywall: AdaptyPaywall,
        products: List<AdaptyPaywallProduct>,
        insets: Insets?,
        activityIndicator: ProgressDialog
    )
}
