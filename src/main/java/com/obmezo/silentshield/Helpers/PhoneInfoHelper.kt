/*
 * Reads the device maker, model, OS release and default locale into a PhoneInfo.
 */
package com.obmezo.silentshield.Helpers

import android.os.Build
import java.util.Locale

class PhoneInfoHelper {
    fun getPhoneInfo(): PhoneInfo {
        val model = Build.MANUFACTURER + " " + Build.MODEL
        // This is a readable locale name, while region below is only the country code, which can
        // be empty.
        val language = Locale.getDefault().displayName
        val androidVersion = Build.VERSION.RELEASE
        val region = Locale.getDefault().country
        return PhoneInfo(model, language, androidVersion, region)
    }
}
