/*
 * Stores backend settings through the settings repository after mapping them to an entity.
 */
package com.obmezo.silentshield

import com.obmezo.silentshield.Models.BackendSettingsModel

internal suspend fun addSettingsTask(activity: MainActivity, settings: BackendSettingsModel): Long {
    return activity.app.settingsRepository.addSettings(settings.mapToSettingsEntity())
}
