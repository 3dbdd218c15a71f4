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
        // Login and deviceId are both the installation id, and loginMD5 is its MD5 hash.
        val user =
            UserEntity(
                login = installationId,
                loginMD5 = CommonFunctionsHelper().MD5(installationId),
                model = phoneInfo.model,
                language = phoneInfo.language,
                androidVersion = phoneInfo.androidVersion,
                deviceId = installationId,
                region = phoneInfo.region,
                isEmailVerified = false,
                isAuthorized = false,
                isSubscribed = false
            )

        // Flags start false so a new install must sign up again.
        userRepository.setUser(user)
    }
}
