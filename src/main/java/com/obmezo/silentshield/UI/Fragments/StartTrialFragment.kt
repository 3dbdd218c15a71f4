package com.obmezo.silentshield.UI.Fragments

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import androidx.fragment.app.Fragment
import com.obmezo.silentshield.IdentifyUserSubscriptionStart
import com.obmezo.silentshield.MainActivity
import com.obmezo.silentshield.R
import com.obmezo.silentshield.ServiceUnavailableAlert

/**
 * The trial offer for the loaded products: its button buys the first one. Success stores the
 * subscribed flag and shows the main screen; failure shows the service-unavailable alert.
 */
class StartTrialFragment : Fragment() {

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View =
        inflater.inflate(R.layout.fragment_start_trial, container, false)

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<Button>(R.id.button).setOnClickListener {
            // If the fragment is detached or hosted elsewhere, the click does nothing.
            val mainActivity = activity as? MainActivity ?: return@setOnClickListener
            // Only the first product is offered. With products not loaded or empty, the user sees
            // the same alert as after a failed purchase.
            val product = mainActivity.products?.firstOrNull()
            if (product == null) {
                ServiceUnavailableAlert(mainActivity)()
            } else {
                mainActivity.makePurchase(
                    product,
                    IdentifyUserSubscriptionStart(mainActivity),
                    ServiceUnavailableAlert(mainActivity)
                )
            }
        }
    }
}
