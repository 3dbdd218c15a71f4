/*
 * Header-building function that appends the user's deviceId as deviceToken, the fixed version
 * header and the user's loginMD5 as userToken.
 */
package com.obmezo.silentshield.Services

import com.obmezo.silentshield.Room.UserEntity
import io.ktor.http.HeadersBuilder

class PostNotificationsHeaders(private val user: UserEntity) : (HeadersBuilder) -> Unit {
    override fun invoke(headers: HeadersBuilder) = with(headers) {
        append("deviceToken", user.deviceId)
        append("version", "1.0.1.24")
        append("userToken", user.loginMD5)
    }
}
