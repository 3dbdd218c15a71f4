package com.obmezo.silentshield.Services

import io.ktor.client.statement.HttpResponse
import io.ktor.utils.io.readUTF8Line
import kotlin.jvm.internal.Ref

/**
 * Reads only the first body line and passes the result back through the shared reference.
 */
suspend fun readAuthType(
    type: Ref.ObjectRef<String?>,
    response: HttpResponse,
) {
    // A missing line is stored as the text "null"
    type.element = response.content.readUTF8Line().toString()
}
