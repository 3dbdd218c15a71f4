/*
 * Holds three string settings that kotlinx.serialization can decode, and converts them into a
 * SettingsEntity.
 */
package com.obmezo.silentshield.Models

import com.obmezo.silentshield.Room.SettingsEntity
import kotlinx.serialization.Serializable

@Serializable
data class BackendSettingsModel(
    val supportEmail: String,
    val adaptyApiKey: String,
    val amplitudeApiKey: String,
) {
    /**
     * Passes each field by name, so the three same-typed String arguments cannot be swapped by
     * position.
     */
    fun mapToSettingsEntity(): SettingsEntity {
        return SettingsEntity(
            supportEmail = supportEmail,
            adaptyApiKey = adaptyApiKey,
            amplitudeApiKey = amplitudeApiKey
        )
    }
}
