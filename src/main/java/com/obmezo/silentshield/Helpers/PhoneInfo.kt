/*
 * Device model, language, OS version and region taken together as one record.
 */
package com.obmezo.silentshield.Helpers

data class PhoneInfo(
    val model:String,
    val language:String,
    val androidVersion:String,
    val region:String
)
