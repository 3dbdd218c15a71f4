/*
 * Room queries over the settings table, which the reads treat as a single row by taking the first
 * with LIMIT 1.
 */
package com.obmezo.silentshield.Room

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface SettingsDAO {
    /**
     * No WHERE clause, so every row is updated, primary key included; the Int is the number of
     * rows changed.
     */
    @Query("UPDATE settings SET supportEmail = :supportEmail, adaptyApiKey = :adaptyApiKey, amplitudeApiKey = :amplitudeApiKey")
    suspend fun updateSettings(supportEmail: String, adaptyApiKey: String, amplitudeApiKey: String): Int
    /**
     * With IGNORE, inserting an existing supportEmail leaves that row unchanged and returns -1.
     */
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun addSettings(settings: SettingsEntity): Long

    @Query("SELECT * FROM settings LIMIT 1")
    suspend fun getSettings(): SettingsEntity

    @Query("SELECT supportEmail FROM settings LIMIT 1")
    suspend fun getSupportEmail(): String

    @Query("SELECT adaptyApiKey FROM settings LIMIT 1")
    suspend fun getAdaptyApiKey(): String

    @Query("SELECT amplitudeApiKey FROM settings LIMIT 1")
    suspend fun getAmplitudeApiKey(): String
}
