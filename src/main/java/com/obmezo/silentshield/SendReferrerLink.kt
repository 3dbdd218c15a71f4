/*
 * Sends the install referrer URL through the network service, passing a block that sets
 * install_event_sent to true in the given preferences.
 */
package com.obmezo.silentshield

import android.content.SharedPreferences
import androidx.core.content.edit

internal suspend fun sendInstallReferrerLink(
    activity: MainActivity,
    referrerUrl: String,
    sharedPref: SharedPreferences
) {
    (activity.app.networkService.sendReferrerLink(activity.app, referrerUrl) {
        sharedPref.edit {
            putBoolean("install_event_sent", true)
        }
    })
}
