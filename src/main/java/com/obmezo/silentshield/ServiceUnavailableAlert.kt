/*
 * Shows a service-unavailable error alert with a close button; unlike
 * IdentifyUserSubscriptionErrorAlert, it does not check whether the activity is finishing.
 */
package com.obmezo.silentshield

import com.obmezo.silentshield.Services.DialogsService

class ServiceUnavailableAlert(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        DialogsService.getInstance().showAlert(
            activity,
            activity.getString(R.string.error),
            activity.getString(R.string.service_unavailable),
            activity.getString(R.string.close)
        )
    }
}
