/*
 * Callback that switches the host activity to the main welcome fragment on the UI thread.
 */
package com.obmezo.silentshield

class QuickAuthFallbackHandler (
    private val activity: MainActivity
): () -> Unit {
    override fun invoke() {
        activity.runOnUiThread {
            activity.showMainWelcomeFragment()
        }
    }
}
