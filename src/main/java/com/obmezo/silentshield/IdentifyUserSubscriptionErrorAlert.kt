/*
 * Shows a service-unavailable error alert with a close button, but only while the activity is not
 * finishing, so no dialog opens on a closing screen.
 */
package com.obmezo.silentshield

import com.obmezo.silentshield.Services.DialogsService

class IdentifyUserSubscriptionErrorAlert(private val activity: MainActivity) : () -> Unit {
    override fun invoke() {
        if (!activity.isFinishing) {
            DialogsService.getInstance().showAlert(
                activity,
                activity.getString(R.string.error),
                activity.getString(R.string.service_unavailable),
                activity.getString(R.string.close)
            )
        }
    }
}
