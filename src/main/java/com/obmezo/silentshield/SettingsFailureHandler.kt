/*
 * Wraps a failure callback so that, when invoked, it runs on the activity's UI thread.
 */
package com.obmezo.silentshield

class SettingsFailureHandler (
    private val activity: MainActivity,
    private val onFailureHandler: () -> Unit
): () -> Unit {
    override fun invoke() {
        activity.runOnUiThread {
            onFailureHandler()
        }
    }
}
