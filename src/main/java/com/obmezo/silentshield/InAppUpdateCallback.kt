/*
 * Takes update info from the Play in-app update API and, when an immediate update is available,
 * starts that flow from the activity.
 */
package com.obmezo.silentshield

import com.google.android.play.core.appupdate.AppUpdateInfo
import com.google.android.play.core.appupdate.AppUpdateManager
import com.google.android.play.core.appupdate.AppUpdateOptions
import com.google.android.play.core.install.model.AppUpdateType
import com.google.android.play.core.install.model.UpdateAvailability

internal class InAppUpdateCallback(
    private val appUpdateManager: AppUpdateManager,
    private val activity: MainActivity
) : (AppUpdateInfo) -> Unit {

    override fun invoke(info: AppUpdateInfo) {
        // Both checks are needed: an available update may still not allow the immediate type, and
        // then nothing is started.
        if (info.updateAvailability() == UpdateAvailability.UPDATE_AVAILABLE
            && info.isUpdateTypeAllowed(AppUpdateType.IMMEDIATE)
        ) {
            val appUpdateOptions = AppUpdateOptions.newBuilder(AppUpdateType.IMMEDIATE)
                .setAllowAssetPackDeletion(true)
                .build()
            // The result of the flow comes back to the activity under this request code.
            appUpdateManager.startUpdateFlowForResult(
                info,
                activity,
                appUpdateOptions,
                activity.IN_APP_UPDATES_REQ_CODE
            )
        }
    }
}
