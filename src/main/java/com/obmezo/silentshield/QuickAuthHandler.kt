package com.obmezo.silentshield

import com.obmezo.silentshield.Room.UserEntity

class QuickAuthHandler (
    private val user: UserEntity,
    private val activity: MainActivity
) : () -> Unit {
    override fun invoke() {
        // Guest users go straight to the main screen without identification
        if (user.login == "guest.user@login.example") {
            activity.runOnUiThread {
                activity.showMainFragment()
            }
        } else {
            // Deferred so identify decides when to check the subscription; needShowPaywall is false here.
            val identifyUserSubscription = {
                activity.identifyUserSubscription(user.login, needShowPaywall = false)
            }
            // Runs on the UI thread because identify may call back from a background thread.
            val showWelcomeHandler = {
                activity.runOnUiThread {
                    activity.showMainWelcomeFragment()
                }
            }

            activity.identify(user.login, identifyUserSubscription, showWelcomeHandler)
        }
    }
}
