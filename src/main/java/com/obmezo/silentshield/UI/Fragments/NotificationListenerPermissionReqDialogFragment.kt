package com.obmezo.silentshield.UI.Fragments

import android.content.Intent
import android.provider.Settings
import com.obmezo.silentshield.R

/**
 * Opens the system's notification-listener settings, where protection gets its access.
 */
class NotificationListenerPermissionReqDialogFragment : ConfirmationDialogFragment(
    R.drawable.notification_listener_permissions_dialog_header,
    R.string.allow_reading_notifications,
    R.string.follow_the_onscreen_instructions
) {
    override fun onMainButtonClick() {
        // This only opens settings. The user grants access there, after which the system binds the
        // listener.
        startActivity(Intent(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS))
    }
}
