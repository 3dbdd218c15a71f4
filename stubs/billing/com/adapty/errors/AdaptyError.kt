// Stand-in for the billing SDK's error (see com.adapty.Adapty).
package com.adapty.errors

/**
 * The code is a plain string here; the SDK uses an enum.
 */
class AdaptyError(message: String, val adaptyErrorCode: String, val originalError: Throwable? = null) :
    Exception(message, originalError)
