/*
 * Keeps a fixed table of four supported browsers and answers lookups by package name. The same
 * table feeds every method, so a browser added to it is picked up by all of them. Unknown packages
 * give an empty name or a null icon.
 */
package com.obmezo.silentshield.Helpers

import android.content.Context
import android.graphics.drawable.Drawable
import com.obmezo.silentshield.R

class BrowsersHelper(context:Context) {
    /**
     * Icons load once, when the helper is built. Context.getDrawable may return null.
     */
    var browserItems = arrayOf(
        BrowserItem("com.android.chrome", "Chrome browser",context.getDrawable(R.drawable.google_chrome_icon__february_2022_)),
        BrowserItem("org.mozilla.firefox", "Firefox browser",context.getDrawable(R.drawable.firefox_logo__2019)),
        BrowserItem("com.opera.browser", "Opera browser",context.getDrawable(R.drawable.opera_2015_icon)),
        BrowserItem("com.sec.android.app.sbrowser", "Samsung Internet browser",context.getDrawable(R.drawable.samsung_internet_logo)),
    )

    /**
     * Keeps table order, Chrome first.
     */
    public fun getBrowsers(): Array<String> {
        return browserItems.map{it.bundleID}.toTypedArray()
    }

    public fun getBrowserNameByPackage(packageName:String):String{
        // If entries share a package, the first one in table order is used.
        val matches = browserItems.filter{ it.bundleID == packageName }
        if(matches.size > 0){
            return matches.first().name
        }
        return ""
    }

    /**
     * Returns null both for an unknown package and for a known one whose icon did not load.
     */
    public fun getIconByPackage(packageName:String): Drawable?{
        val matches = browserItems.filter{ it.bundleID == packageName }
        if(matches.size > 0){
            return matches.first().icon
        }

        return null
    }
}
