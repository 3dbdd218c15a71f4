package com.obmezo.silentshield

import android.widget.Button
import android.widget.ImageButton
import com.adapty.Adapty
import com.adapty.ui.AdaptyPaywallView
import com.obmezo.silentshield.Interfaces.IAnalytics
import com.obmezo.silentshield.UI.Fragments.MainFragment
import com.obmezo.silentshield.UI.Fragments.StartTrialFragment
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.loadKoinModules
import org.koin.dsl.module
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class SubscriptionTest : AppTestBase() {
    /**
     * Recorded in order; the tests check only the latest event.
     */
    private val events = mutableListOf<AnalyticsEvents>()

    private fun paywall(): MainActivity {
        // The recording analytics must be loaded before launch so the screens resolve it rather
        // than the real service.
        loadKoinModules(module {
            single<IAnalytics> {
                object : IAnalytics {
                    override fun sendEvent(event: AnalyticsEvents) { events += event }
                    override fun sendEvent(event: AnalyticsEvents, data: Map<String, String?>) { events += event }
                }
            }
        })
        storeUser("device-1")
        Host.bindListener()
        val activity = Host.launch().get()
        Host.waitFor { activity.fragment(MainFragment::class.java) != null }
        // For an unpaid user, tapping the shield opens the paywall rather than turning protection
        // on.
        activity.fragment(MainFragment::class.java)!!.requireView().findViewById<ImageButton>(R.id.main_button).performClick()
        return activity
    }

    @Test
    fun trialPurchaseFailsWithTheAlertUnlessTheStoreApprovesIt() {
        val activity = paywall()
        Host.waitFor { activity.fragment(StartTrialFragment::class.java) != null }
        val button = activity.fragment(StartTrialFragment::class.java)!!.requireView().findViewById<Button>(R.id.button)
        // No purchase was approved yet, so this one fails, shows the alert and records the error
        // event.
        button.performClick()
        Host.waitFor { (ShadowDialog.getLatestDialog() as? androidx.appcompat.app.AlertDialog)?.isShowing == true }
        assertEquals(AnalyticsEvents.ONBOARDING_3_SUBSCRIPTION_ERROR, events.last())
        assertTrue(!user()!!.isSubscribed)

        // The alert is dismissed before the retry so the next wait sees only what follows the
        // retry.
        ShadowDialog.getLatestDialog().dismiss()
        Adapty.approvePurchases()
        button.performClick()
        Host.waitFor { activity.fragment(MainFragment::class.java) != null && user()!!.isSubscribed }
        assertEquals(AnalyticsEvents.ONBOARDING_3_SUBSCRIPTION_SUCCESS, events.last())
    }

    @Test
    fun visualPaywallIsTheBillingViewAndItsPurchaseSubscribes() {
        // Set before the paywall opens. This name brings up the billing view instead of the trial
        // screen.
        Adapty.paywallName = "Spring visual paywall"
        val activity = paywall()
        Host.waitFor { activity.supportFragmentManager.fragments.any { it.view is AdaptyPaywallView } }
        val view = activity.supportFragmentManager.fragments.first { it.view is AdaptyPaywallView }.view as AdaptyPaywallView
        Adapty.approvePurchases()
        (view.getChildAt(1) as Button).performClick()
        Host.waitFor { activity.fragment(MainFragment::class.java) != null && user()!!.isSubscribed }
    }
}
