/*
 * Hands each settings call unchanged to the DAO and returns its result, so updates, inserts and
 * the single-field reads follow the DAO's queries exactly. It holds no state besides the DAO.
 */
package com.obmezo.silentshield.Room

class SettingsRepository(private val settingsDAO: SettingsDAO) {
    suspend fun updateSettings(supportEmail: String, adaptyApiKey: String, amplitudeApiKey: String): Int{
        return settingsDAO.updateSettings(supportEmail, adaptyApiKey, amplitudeApiKey)
    }
    suspend fun addSettings(settingsEntity: SettingsEntity): Long{
       return settingsDAO.addSettings(settingsEntity)
    }

    suspend fun getSettings(): SettingsEntity{
       return settingsDAO.getSettings()
    }

    suspend fun getSupportEmail(): String{
       return settingsDAO.getSupportEmail()
    }

    suspend fun getAdaptyApiKey(): String{
       return settingsDAO.getAdaptyApiKey()
    }

    suspend fun getAmplitudeApiKey(): String{
       return settingsDAO.getAmplitudeApiKey()
    }
}
