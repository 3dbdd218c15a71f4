/*
 * Header-building function that appends the fixed version header, the token, the device id as
 * deviceToken and the type mail.
 */
package com.obmezo.silentshield.Services

import io.ktor.http.HeadersBuilder

class MailAuthHeaders(
    private val token: String,
    private val deviceId: String,
) : (HeadersBuilder) -> Unit {
    override fun invoke(headers: HeadersBuilder) = with(headers) {
        append("version", "1.0.1.24")
        append("token", token)
        append("deviceToken", deviceId)
        append("type", "mail")
    }
}
