package com.obmezo.silentshield

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

internal suspend fun CoroutineScope.checkEmailConfirmed(activity: MainActivity): Boolean {
    var isEmailVerified = false
    val user = async(Dispatchers.IO) { activity.app.userRepository.getUser() }.await()
    if (user != null) {
        if (!user.isEmailVerified && user.isEmailUser()) {
            // The backend answers with a JSON-quoted status string
            activity.app.networkService.sendIsEmailVerifiedReq(user.loginMD5, user.deviceId, {
                // Only the exact quoted string counts as confirmed; any other reply leaves
                // verification false.
                isEmailVerified = it == "\"confirmed\""
                if (isEmailVerified) {
                    activity.app.IOScope.launch {
                        activity.app.userRepository.setIsEmailVerified()
                    }
                }
            }, { })
        } else {
            isEmailVerified = true
        }
    }
    // The request suspends until the reply has set the flag. A null user gives false.
    return isEmailVerified
}
