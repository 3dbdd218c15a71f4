/*
 * Header-building function that appends the fixed version header, the login, the device id as
 * deviceToken and the type emailVerified.
 */
package com.obmezo.silentshield.Services

import io.ktor.http.HeadersBuilder

class EmailVerifiedHeaders(
    private val login: String,
    private val deviceId: String,
) : (HeadersBuilder) -> Unit {
    override fun invoke(headers: HeadersBuilder) = with(headers) {
        append("version", "1.0.1.24")
        append("login", login)
        append("deviceToken", deviceId)
        append("type", "emailVerified")
    }
}
