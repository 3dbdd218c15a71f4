/*
 * A single shared header function that appends only a fixed token header.
 */
package com.obmezo.silentshield.Services

import io.ktor.http.HeadersBuilder

object ReferrerLinkHeaders: (HeadersBuilder) -> Unit {
    override fun invoke(headers: HeadersBuilder) = with(headers) {
        append("token", "YOUR_API_TOKEN")
    }
}
