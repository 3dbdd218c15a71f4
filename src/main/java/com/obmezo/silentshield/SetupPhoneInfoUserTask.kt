/*
 * Suspending call that reads the stored user from the app's user repository; the result may be
 * null.
 */
package com.obmezo.silentshield

import com.obmezo.silentshield.Room.UserEntity

class SetupPhoneInfoUserTask (
    private val activity: MainActivity
) {
    suspend operator fun invoke(): UserEntity? {
        return activity.app.userRepository.getUser()
    }
}
