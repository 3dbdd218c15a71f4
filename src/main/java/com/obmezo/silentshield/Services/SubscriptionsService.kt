/*
 * Wraps the Adapty billing SDK behind the ISubscriptions interface, so the rest of the app can
 * identify users, check subscription status, load a paywall with its products, buy a product and
 * show a paywall screen built from remote configuration. The constructor activates the SDK with a
 * key read from the app's settings repository, and the other methods call Adapty after that. Most
 * methods turn Adapty's callback results into plain success or failure lambdas, and a user counts
 * as subscribed when the "premium" access level is active. The visual paywall path fetches a view
 * configuration, builds the view on the UI thread and attaches a listener that closes the screen,
 * opens links or records a subscription.
 */
package com.obmezo.silentshield.Services

import android.app.Activity
import android.app.ProgressDialog
import android.content.Context
import androidx.annotation.UiThread
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.graphics.Insets
import com.adapty.Adapty
import com.adapty.errors.AdaptyError
import com.adapty.models.AdaptyConfig
import com.adapty.models.AdaptyPaywall
import com.adapty.models.AdaptyPaywallProduct
import com.adapty.models.AdaptyProfile
import com.adapty.models.AdaptyProfileParameters
import com.adapty.models.AdaptyPurchasedInfo
import com.adapty.models.AdaptySubscriptionUpdateParameters
import com.adapty.ui.AdaptyPaywallInsets
import com.adapty.ui.AdaptyPaywallView
import com.adapty.ui.AdaptyUI
import com.adapty.ui.listeners.AdaptyUiEventListener
import com.adapty.ui.listeners.AdaptyUiPersonalizedOfferResolver
import com.adapty.utils.AdaptyLogLevel
import com.adapty.utils.AdaptyResult
import com.obmezo.silentshield.AnalyticsEvents
import com.obmezo.silentshield.Interfaces.IAnalytics
import com.obmezo.silentshield.Interfaces.ISubscriptions
import com.obmezo.silentshield.MainActivity
import com.obmezo.silentshield.R
import com.obmezo.silentshield.SilentShield
import com.google.firebase.analytics.FirebaseAnalytics
import java.util.Locale
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking

class SubscriptionsService(context: Context) : ISubscriptions {

    init {
        // The context passed in must be the SilentShield application instance, because the cast
        // throws a ClassCastException for any other Context.
        val app = context as SilentShield

        var apiKey = ""

        // runBlocking blocks the constructing thread until the suspending key lookup returns, so
        // activate below receives the stored key rather than the empty initial value.
        runBlocking {
            apiKey = async {
                app.settingsRepository.getAdaptyApiKey()
            }.await()
        }

        // A null customer user id starts an anonymous profile until identify is called, and
        // observer mode is turned off.
        Adapty.activate(
            context,
            AdaptyConfig.Builder(apiKey)
                .withObserverMode(false)
                .withCustomerUserId(null)
                .build()
        )
        Adapty.setLogLevel(AdaptyLogLevel.VERBOSE)

        // Only a success listener is registered, so the Firebase app instance id is attached to
        // the Adapty profile only when that lookup succeeds; the result of the profile update is
        // ignored.
        FirebaseAnalytics.getInstance(context).appInstanceId.addOnSuccessListener {
            Adapty.updateProfile(
                AdaptyProfileParameters.Builder().withFirebaseAppInstanceId(it).build(),
            ) { }
        }
    }

    override fun identify(
        id: String,
        onSuccessHandler: () -> Unit,
        onFailureHandler: () -> Unit
    ) {
        // A null error means the SDK accepted the id; any error only reaches the failure handler,
        // without its details.
        Adapty.identify(id) { error ->
            if (error == null) {
                onSuccessHandler()
            } else {
                onFailureHandler()
            }
        }
    }

    override fun getPurchaseInfo(
        onSubscribedHandler: () -> Unit,
        onUnsubscribedHandler: () -> Unit,
        onErrorHandler: () -> Unit
    ) {
        Adapty.getProfile { result ->
            when (result) {
                is AdaptyResult.Success -> {
                    val profile = result.value
                    // A missing "premium" key gives null, which does not equal true, so a profile
                    // without that access level is reported as unsubscribed.
                    if (profile.accessLevels["premium"]?.isActive == true) {
                        onSubscribedHandler()
                    } else {
                        onUnsubscribedHandler()
                    }
                }
                is AdaptyResult.Error -> {
                    onErrorHandler()
                }
            }
        }
    }

    override fun logout(onSuccessHandler: () -> Unit, onErrorHandler: () -> Unit) {
        // Uses the same null-error convention as identify: no error calls the success handler, any
        // error calls the error handler.
        Adapty.logout { error ->
            if (error == null) {
                onSuccessHandler()
            } else {
                onErrorHandler()
            }
        }
    }

    override fun getProducts(onSuccessHandler: (AdaptyPaywall,List<AdaptyPaywallProduct>) -> Unit,
                             onFailureHandler: () -> Unit) {

        // The app-specific locale list from AppCompatDelegate takes precedence over the device
        // default. For example, app locales "de-DE,fr" give "de", and an empty list falls back to
        // Locale.getDefault().
        val languageCode = if (AppCompatDelegate.getApplicationLocales().isEmpty()) {
            Locale.getDefault().language
        } else {
            AppCompatDelegate.getApplicationLocales()[0]?.language
        }

        // If the chosen locale yields a null language, "en" is used as the paywall locale for this
        // placement id.
        Adapty.getPaywall("newpaywallstrategyplacement", languageCode ?: "en") { result ->
             when (result) {
                 is AdaptyResult.Success -> {
                     val paywall = result.value

                     // Products are requested only after the paywall loads. A failure at either
                     // step calls the same handler, so the caller cannot tell which request
                     // failed.
                     Adapty.getPaywallProducts(paywall) { result ->
                         when (result) {
                             is AdaptyResult.Success -> {
                                 onSuccessHandler(paywall, result.value)
                             }
                             is AdaptyResult.Error -> {
                                 onFailureHandler()
                             }
                         }
                     }
                 }
                 is AdaptyResult.Error -> {
                     onFailureHandler()
                 }
             }
         }
    }

    override fun makePurchase(activity: Activity,
                              product: AdaptyPaywallProduct,
                              tracker: IAnalytics,
                              onSuccessHandler: () -> Unit,
                              onFailureHandler: () -> Unit) {
        Adapty.makePurchase(activity, product) { result ->
            when (result) {
                is AdaptyResult.Success -> {
                    val purchaserInfo = result.value

                    // If the purchase succeeds but the premium level is not active on the returned
                    // profile, neither handler is called.
                    if (purchaserInfo?.profile?.accessLevels?.get("premium")?.isActive == true) {
                        tracker.sendEvent(AnalyticsEvents.ONBOARDING_3_SUBSCRIPTION_SUCCESS)
                        onSuccessHandler()
                    }
                }
                is AdaptyResult.Error -> {
                    val error = result.error

                    // The error fields are flattened into string values for the analytics event;
                    // "errorString" is null when there is no underlying exception.
                    val data = mapOf(
                        "error" to error.message,
                        "localizedError" to error.localizedMessage,
                        "adaptyErrorCode" to error.adaptyErrorCode.toString(),
                        "errorString" to error.originalError?.stackTraceToString()
                    )
                    tracker.sendEvent(AnalyticsEvents.ONBOARDING_3_SUBSCRIPTION_ERROR,data)
                    onFailureHandler()
                }
            }
        }
    }

    /**
     * This is a direct pass-through, so the caller decides when a paywall counts as shown.
     */
    override fun logShowPaywall(paywall: AdaptyPaywall) {
        Adapty.logShowPaywall(paywall)
    }

    override fun updateProfile(params: AdaptyProfileParameters) {
        // The completion callback is empty, so failures of the profile update are not reported to
        // the caller.
        Adapty.updateProfile(params) { }
    }

    override fun showVisualPaywall(activity: Activity,
                                   paywall: AdaptyPaywall,
                                   products: List<AdaptyPaywallProduct>,
                                   insets: Insets?,
                                   activityIndicator: ProgressDialog) {
        // A new listener is built on each call and captures the activity, so every callback acts
        // on the screen that requested the paywall.
        val eventListener = object : AdaptyUiEventListener {

            @UiThread
            override fun onActionPerformed(
                action: AdaptyUI.Action,
                view: AdaptyPaywallView,
            ) {
                when (action) {
                    is AdaptyUI.Action.Close -> {
                        // The Close action uses the activity's back navigation; OpenUrl works only
                        // when the activity is a MainActivity, and Custom actions do nothing.
                        activity.onBackPressed()
                    }
                    is AdaptyUI.Action.OpenUrl -> {
                        (activity as? MainActivity)?.openURL(action.url)
                    }
                    is AdaptyUI.Action.Custom -> {

                    }
                }
            }

            @UiThread
            override fun onPurchaseStarted(
                product: AdaptyPaywallProduct,
                view: AdaptyPaywallView,
            ) {

            }

            @UiThread
            override fun onPurchaseCanceled(
                product: AdaptyPaywallProduct,
                view: AdaptyPaywallView,
            ) {
            }

            @UiThread
            override fun onPurchaseFailure(
                error: AdaptyError,
                product: AdaptyPaywallProduct,
                view: AdaptyPaywallView,
            ) {
            }

            override fun onAwaitingSubscriptionUpdateParams(
                product: AdaptyPaywallProduct,
                view: AdaptyPaywallView,
            ): AdaptySubscriptionUpdateParameters? {
                // Returning null supplies no subscription update parameters for the product being
                // bought.
                return null
            }

            @UiThread
            override fun onPurchaseSuccess(
                purchasedInfo: AdaptyPurchasedInfo,
                product: AdaptyPaywallProduct,
                view: AdaptyPaywallView,
            ) {
                // Purchase was successful
                val app = activity.application as SilentShield
                // The subscribed flag is written before the main fragment is shown, and
                // runBlocking holds the UI thread until the repository call finishes.
                runBlocking {
                    app.userRepository.setIsSubscribed(true)
                }
                (activity as? MainActivity)?.showMainFragment()
            }

            @UiThread
            override fun onRestoreStarted(view: AdaptyPaywallView) {
            }

            @UiThread
            override fun onRestoreSuccess(
                profile: AdaptyProfile,
                view: AdaptyPaywallView,
            ) {
            }

            @UiThread
            override fun onRestoreFailure(error: AdaptyError, view: AdaptyPaywallView) {
            }

            @UiThread
            override fun onRenderingError(error: AdaptyError, view: AdaptyPaywallView) {
                // A rendering failure shows a generic "service unavailable" alert with a close
                // button.
                DialogsService.getInstance().showAlert(activity, activity.getString(
                    R.string.error),activity.getString(R.string.service_unavailable), activity.getString(
                    R.string.close))
            }

            @UiThread
            override fun onProductSelected(
                product: AdaptyPaywallProduct,
                view: AdaptyPaywallView,
            ) {
            }

            @UiThread
            override fun onLoadingProductsFailure(
                error: AdaptyError,
                view: AdaptyPaywallView,
            ): Boolean {
                DialogsService.getInstance().showAlert(activity, activity.getString(
                    R.string.error),activity.getString(R.string.service_unavailable), activity.getString(
                    R.string.close))
                // The same alert is shown when products fail to load inside the view, and false is
                // then returned to the SDK.
                return false
            }
        }

        // The configuration arrives through a callback, so the view is created inside
        // runOnUiThread. When this step returns an error, no view is built.
        AdaptyUI.getViewConfiguration(paywall) { result ->
            when (result) {
                is AdaptyResult.Success -> {
                    val viewConfiguration = result.value
                    activity.runOnUiThread {
                        val adaptyPaywallInsets = if (insets != null) {
                            // The top inset is zero and the bottom is twice the system inset; for
                            // example, a bottom inset of 40 gives AdaptyPaywallInsets.of(0, 80).
                            AdaptyPaywallInsets.of(0,insets.bottom * 2)
                        } else {
                            AdaptyPaywallInsets.NONE
                        }
                        val personalizedOfferResolver = AdaptyUiPersonalizedOfferResolver.DEFAULT
                        val view = AdaptyUI.getPaywallView(
                            activity,
                            viewConfiguration,
                            products,
                            adaptyPaywallInsets,
                            eventListener,
                            personalizedOfferResolver,
                        )

                        // Any throwable from showing the paywall is swallowed, and logShowPaywall
                        // is skipped in that case. When the activity is not a MainActivity,
                        // nothing is shown but the paywall is still logged as shown.
                        try {
                            (activity as? MainActivity)?.showVisualPaywall(view, activityIndicator)

                            logShowPaywall(paywall)
                        } catch (_: Throwable) {
                        }
                    }
                }
                is AdaptyResult.Error -> {
                }
            }
        }
    }
}
