/*
 * Loads the stored user on the IO dispatcher, waits for it, and copies its deviceId, loginMD5 and
 * login into the caller's shared references.
 */
package com.obmezo.silentshield

import com.obmezo.silentshield.Room.UserEntity
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async

internal suspend inline fun CoroutineScope.loadUser(
    activity: MainActivity,
    user: Ref.ObjectRef<UserEntity?>,
    deviceId: Ref.ObjectRef<String>,
    md5: Ref.ObjectRef<String>,
    login: Ref.ObjectRef<String>
) {
    user.element = async(Dispatchers.IO) {
        activity.app.userRepository.getUser()
    }.await()

    // With no stored user, only user is set to null; the other references keep their previous
    // values.
    user.element?.let{
        deviceId.element = it.deviceId
        md5.element = it.loginMD5
        login.element = it.login
    }
}
