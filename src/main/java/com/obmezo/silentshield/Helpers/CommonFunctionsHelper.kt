/*
 * Turns strings into an MD5 hex digest or Base64 text, both over the platform default charset.
 */
package com.obmezo.silentshield.Helpers

import java.math.BigInteger
import java.security.MessageDigest
import java.util.Base64

class CommonFunctionsHelper {
    public fun MD5(input:String):String{
        val md = MessageDigest.getInstance("MD5")
        // BigInteger drops leading zero digits, so padStart brings the hex back to 32 characters.
        return BigInteger(1, md.digest(input.toByteArray())).toString(16).padStart(32, '0')
    }

    public fun base64encode(text: String): String{
        return   Base64.getEncoder().encodeToString(text.toByteArray());
    }
}
