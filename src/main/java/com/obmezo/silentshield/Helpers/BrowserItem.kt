/*
 * Holds one browser's package name, display name and optional icon.
 */
package com.obmezo.silentshield.Helpers

import android.graphics.drawable.Drawable

data class BrowserItem(
    val bundleID: String,
    val name: String,
    val icon: Drawable?
)
