// Stand-in for the billing SDK's paywall view (see com.adapty.Adapty): a plain view with the
// paywall's name, a button that buys the first product and a close button.
package com.adapty.ui

import android.app.Activity
import android.widget.Button
import android.widget.LinearLayout
import android.widget.TextView
import com.adapty.Adapty
import com.adapty.models.AdaptyPaywall
import com.adapty.models.AdaptyPaywallProduct
import com.adapty.ui.listeners.AdaptyUiEventListener
import com.adapty.ui.listeners.AdaptyUiPersonalizedOfferResolver
import com.adapty.utils.AdaptyResult

class AdaptyViewConfiguration(val paywall: AdaptyPaywall)

class AdaptyPaywallInsets private constructor(val top: Int, val bottom: Int) {
    companion object {
        val NONE = AdaptyPaywallInsets(0, 0)

        fun of(top: Int, bottom: Int) = AdaptyPaywallInsets(top, bottom)
    }
}

class AdaptyPaywallView(activity: Activity) : LinearLayout(activity)

object AdaptyUI {
    sealed class Action {
        object Close : Action()

        class OpenUrl(val url: String) : Action()

        class Custom(val customId: String) : Action()
    }

    fun getViewConfiguration(paywall: AdaptyPaywall, callback: (AdaptyResult<AdaptyViewConfiguration>) -> Unit) =
        callback(AdaptyResult.Success(AdaptyViewConfiguration(paywall)))

    /**
     * personalizedOfferResolver is ignored, and the listener never gets restore, cancel or
     * product-selected calls, which the SDK's view does send.
     */
    fun getPaywallView(
        activity: Activity,
        viewConfiguration: AdaptyViewConfiguration,
        products: List<AdaptyPaywallProduct>,
        insets: AdaptyPaywallInsets,
        eventListener: AdaptyUiEventListener,
        personalizedOfferResolver: AdaptyUiPersonalizedOfferResolver,
    ): AdaptyPaywallView {
        val view = AdaptyPaywallView(activity)
        view.orientation = LinearLayout.VERTICAL
        view.setPadding(0, insets.top, 0, insets.bottom)
        view.addView(TextView(activity).apply { text = viewConfiguration.paywall.name })
        view.addView(Button(activity).apply {
            text = "Subscribe"
            setOnClickListener {
                val product = products.first()
                eventListener.onPurchaseStarted(product, view)
                Adapty.makePurchase(activity, product) { result ->
                    when (result) {
                        is AdaptyResult.Success -> eventListener.onPurchaseSuccess(result.value!!, product, view)
                        is AdaptyResult.Error -> eventListener.onPurchaseFailure(result.error, product, view)
                    }
                }
            }
        })
        view.addView(Button(activity).apply {
            text = "Close"
            setOnClickListener { eventListener.onActionPerformed(Action.Close, view) }
        })
        return view
    }
}
