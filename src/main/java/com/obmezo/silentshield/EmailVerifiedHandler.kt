/*
 * On a matching server response, shows a toast on the UI thread and stores the email-verified flag
 * through a coroutine on the IO scope.
 */
package com.obmezo.silentshield

import com.obmezo.silentshield.Services.DialogsService
import kotlinx.coroutines.launch

internal class EmailVerifiedHandler(
    private val activity: MainActivity
) : (String) -> Unit{
    override fun invoke(response: String) {
        // The escaped quotes are part of the match, so the raw response must include them; any
        // other response is ignored.
        if(response == "\"Email verified\""){
            activity.runOnUiThread {
                DialogsService.getInstance().showToast(
                    activity.applicationContext,
                    activity.getString(R.string.email_verified)
                )
            }
            activity.app.IOScope.launch {
                activity.app.userRepository.setIsEmailVerified()
            }
        }
    }
}
