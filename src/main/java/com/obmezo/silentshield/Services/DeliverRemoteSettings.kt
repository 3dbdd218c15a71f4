/*
 * Reads one UTF-8 line of the response body in a child coroutine, then gives it to the handler.
 */
package com.obmezo.silentshield.Services

import io.ktor.client.statement.HttpResponse
import io.ktor.utils.io.readUTF8Line
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.async

suspend fun CoroutineScope.deliverRemoteSettings(
    response: HttpResponse,
    onSuccessHandler: (String?) -> Unit,
) {
    val content = async {
        response.content.readUTF8Line()
    }
    // Suspends until the line is read; it is null when the body has no line.
    onSuccessHandler(content.await())
}
