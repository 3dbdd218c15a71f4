// Stand-in for the billing SDK's paywall listeners (see com.adapty.Adapty).
package com.adapty.ui.listeners

import com.adapty.errors.AdaptyError
import com.adapty.models.AdaptyPaywallProduct
import com.adapty.models.AdaptyProfile
import com.adapty.models.AdaptyPurchasedInfo
import com.adapty.models.AdaptySubscriptionUpdateParameters
import com.adapty.ui.AdaptyPaywallView
import com.adapty.ui.AdaptyUI

interface AdaptyUiEventListener {
    fun onActionPerformed(action: AdaptyUI.Action, view: AdaptyPaywallView)
    fun onPurchaseStarted(product: AdaptyPaywallProduct, view: AdaptyPaywallView)
    fun onPurchaseCanceled(product: AdaptyPaywallProduct, view: AdaptyPaywallView)
    fun onPurchaseFailure(error: AdaptyError, product: AdaptyPaywallProduct, view: AdaptyPaywallView)
    fun onAwaitingSubscriptionUpdateParams(
        product: AdaptyPaywallProduct,
        view: AdaptyPaywallView
    ): AdaptySubscriptionUpdateParameters?
    fun onPurchaseSuccess(purchasedInfo: AdaptyPurchasedInfo, product: AdaptyPaywallProduct, view: AdaptyPaywallView)
    fun onRestoreStarted(view: AdaptyPaywallView)
    fun onRestoreSuccess(profile: AdaptyProfile, view: AdaptyPaywallView)
    fun onRestoreFailure(error: AdaptyError, view: AdaptyPaywallView)
    fun onRenderingError(error: AdaptyError, view: AdaptyPaywallView)
    fun onProductSelected(product: AdaptyPaywallProduct, view: AdaptyPaywallView)
    fun onLoadingProductsFailure(error: AdaptyError, view: AdaptyPaywallView): Boolean
}

fun interface AdaptyUiPersonalizedOfferResolver {
    fun resolve(product: AdaptyPaywallProduct): Boolean

    companion object {
        val DEFAULT = AdaptyUiPersonalizedOfferResolver { false }
    }
}
