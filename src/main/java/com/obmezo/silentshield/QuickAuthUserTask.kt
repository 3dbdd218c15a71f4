/*
 * Suspending lookup that returns the stored user from the app's user repository, or null.
 */
package com.obmezo.silentshield

import com.obmezo.silentshield.Room.UserEntity

class QuickAuthUserTask (
    private val activity: MainActivity
) {
    suspend operator fun invoke(): UserEntity? {
        return activity.app.userRepository.getUser()
    }
}
