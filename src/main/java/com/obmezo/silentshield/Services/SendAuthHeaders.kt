/*
 * Header-building function that always appends the fixed version header and adds a clickid header
 * only when a click id is given.
 */
package com.obmezo.silentshield.Services

import io.ktor.http.HeadersBuilder

class SendAuthHeaders(private val clickId: String?) : (HeadersBuilder) -> Unit {
    override fun invoke(headers: HeadersBuilder) {
        with(headers) {
            append("version", "1.0.1.24")
            clickId?.let { append("clickid", it) }
        }
    }
}
