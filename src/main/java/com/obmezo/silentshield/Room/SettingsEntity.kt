/*
 * One settings record for Room, keyed by its support email address.
 */
package com.obmezo.silentshield.Room

import androidx.room.Entity
import androidx.room.PrimaryKey

@Entity(tableName = "settings")
data class SettingsEntity(
    @PrimaryKey
    val supportEmail: String,
    val adaptyApiKey: String,
    val amplitudeApiKey: String
)
