package com.obmezo.silentshield.Interfaces

import android.app.Application
import com.obmezo.silentshield.Models.AuthModel
import com.obmezo.silentshield.Services.NetworkService

/**
 * The app's backend. Each call suspends until the reply is in, then calls one of its handlers;
 * no reply, or an error status, calls the failure handler.
 */
interface INetworkService {
    /**
     * Success may pass null, so callers must cope with absent settings.
     */
    suspend fun getRemoteSettings(onSuccessHandler: (String?) -> Unit, onFailureHandler: () -> Unit)

    suspend fun sendAuth(
        authModel: AuthModel,
        clickId: String?,
        onSuccessHandler: (String) -> Unit,
        onFailureHandler: () -> Unit
    )

    suspend fun sendQuickAuth(
        login: String,
        deviceId: String,
        onSuccessHandler: () -> Unit,
        onFailureHandler: () -> Unit
    )

    suspend fun sendMailAuth(
        token: String,
        deviceId: String,
        onSuccessHandler: () -> Unit,
        onFailureHandler: () -> Unit
    )

    suspend fun sendIsEmailVerifiedReq(
        login: String,
        deviceId: String,
        onSuccessHandler: (String) -> Unit,
        onFailureHandler: () -> Unit
    )

    suspend fun sendSetEmailVerifiedReq(
        hash: String,
        onSuccessHandler: (String) -> Unit,
        onFailureHandler: () -> Unit
    )

    suspend fun sendResendEmailReq(
        login: String,
        deviceId: String,
        onSuccessHandler: () -> Unit,
        onFailureHandler: () -> Unit
    )

    /**
     * There is only a success handler, so callers learn nothing when the send fails.
     */
    suspend fun sendReferrerLink(application: Application, referrerUrl: String, onSuccessHandler: () -> Unit)

    suspend fun syncNotifications(application: Application)

    companion object {
        fun create(): INetworkService = NetworkService.getInstance()
    }
}
