package com.obmezo.silentshield

import com.obmezo.silentshield.Models.BackendSettingsModel
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking
import kotlinx.serialization.decodeFromString
import kotlinx.serialization.json.Json

/**
 * Invoked with the raw settings response; a null response is ignored and no success callback
 * fires. A response that cannot be read or stored calls the failure handler.
 */
class SettingsResponseHandler (
    private val onSuccessHandler: () -> Unit,
    private val activity: MainActivity,
    private val onFailureHandler: () -> Unit
) : (String?) -> Unit{
    override fun invoke(res: String?) {
        if (res != null) {
            try {
                // Unwrap the quoted, escaped JSON string
                val formattedJSON = res.replace("\\", "").removePrefix("\"").removeSuffix("\"")
                val data = Json.decodeFromString<BackendSettingsModel>(formattedJSON)
                // Blocks the calling thread until the database work finishes, so onSuccessHandler
                // runs on an IO thread, not the UI thread.
                runBlocking(Dispatchers.IO) {
                    val affected = async {
                        activity.app.settingsRepository.updateSettings(
                            supportEmail = data.supportEmail,
                            adaptyApiKey = data.adaptyApiKey,
                            amplitudeApiKey = data.amplitudeApiKey
                        )
                    }
                    val updatedCount = affected.await()

                    // A count of zero means no settings row existed yet, so the insert path runs
                    // instead.
                    if (updatedCount > 0) {
                        onSuccessHandler()
                    } else {
                        // Nothing was updated, so insert the settings instead
                        val addResultAsync = async { addSettingsTask(activity, data) }
                        val addedRowId = addResultAsync.await()
                        // If the insert also reports zero, neither callback fires.
                        if (addedRowId > 0) {
                            onSuccessHandler()
                        }
                    }
                }
            } catch (e: Throwable) {
                onFailureHandler()
            }
        }
    }
}
