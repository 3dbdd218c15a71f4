/*
 * Marks the user authorized through a coroutine on the IO scope, then calls identify with two
 * callbacks: one checks the user's subscription, the other shows the welcome screen.
 */
package com.obmezo.silentshield

import kotlin.jvm.internal.Ref
import kotlinx.coroutines.launch

internal class IdentifyLoginAction(
    private val activity: MainActivity,
    private val login: Ref.ObjectRef<String>
) : () -> Unit {

    override fun invoke() {
        activity.app.IOScope.launch {
            activity.app.userRepository.setIsAuthorized()
        }
        // The login is read from the shared reference when the action runs, so writes made after
        // construction are seen.
        activity.identify(login.element, {
            activity.identifyUserSubscription(login.element, false)
        }, {
            activity.runOnUiThread {
                activity.showMainWelcomeFragment()
            }
        })
    }
}
