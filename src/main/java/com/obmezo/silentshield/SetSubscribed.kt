/*
 * Suspends while storing that the current user is subscribed.
 */
package com.obmezo.silentshield

internal suspend fun setSubscribed(
    activity: MainActivity
) {
    activity.app.userRepository.setIsSubscribed(true)
}
