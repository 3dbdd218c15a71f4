/*
 * Callback that switches to the UI thread to show the welcome fragment.
 */
package com.obmezo.silentshield

internal class ShowWelcomeAction(
    private val activity: MainActivity
): () -> Unit {
    override fun invoke() = activity.runOnUiThread {
        activity.showMainWelcomeFragment()
    }
}
