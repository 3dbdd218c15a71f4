package com.obmezo.silentshield

import com.obmezo.silentshield.Helpers.CommonFunctionsHelper
import com.obmezo.silentshield.Helpers.PhoneInfo
import com.obmezo.silentshield.Room.UserEntity

class SetupPhoneInfoSaver (
    private val activity: MainActivity,
    private val installationId: String,
    private val phoneInfo: PhoneInfo
) {
    suspend operator fun invoke() {
        val userRepository = activity.app.userRepository
        // Login and deviceId are both the installation id, and the password is its MD5 hash.
        val user =
            UserEntity(
                login = installationId,
                password = CommonFunctionsHelper().MD5(installationId),
                deviceModel = phoneInfo.model,
                language = phoneInfo.language,
                androidVersion = phoneInfo.androidVersion,
                deviceId = installationId,
                region = phoneInfo.region,
                isQuickAuth = false,
                isVPNCertificateInstalled = false,
                isVPNEnabledOnce = false
            )

        // Flags start false so a new install must go through VPN setup again.
        userRepository.setUser(user)
    }
}
