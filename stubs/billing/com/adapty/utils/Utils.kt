// Stand-in for the billing SDK's results and log levels (see com.adapty.Adapty).
package com.adapty.utils

import com.adapty.errors.AdaptyError

sealed class AdaptyResult<out T> {
    class Success<T>(val value: T) : AdaptyResult<T>()

    class Error(val error: AdaptyError) : AdaptyResult<Nothing>()
}

enum class AdaptyLogLevel { NONE, ERROR, VERBOSE }
