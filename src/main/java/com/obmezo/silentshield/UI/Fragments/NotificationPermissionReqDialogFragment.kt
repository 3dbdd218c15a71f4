package com.obmezo.silentshield.UI.Fragments

import android.Manifest
import androidx.core.app.ActivityCompat
import com.obmezo.silentshield.R

/**
 * Asks for the permission to post notifications, which the reports and alerts need.
 */
class NotificationPermissionReqDialogFragment : ConfirmationDialogFragment(
    R.drawable.notification_permission_dialog_header,
    R.string.allow_notifications,
    R.string.to_send_you_reports
) {
    override fun onMainButtonClick() {
        // Request code 0 means the result goes to the activity. This runtime permission exists
        // from Android 13 (API 33).
        ActivityCompat.requestPermissions(requireActivity(), arrayOf(Manifest.permission.POST_NOTIFICATIONS), 0)
    }
}
