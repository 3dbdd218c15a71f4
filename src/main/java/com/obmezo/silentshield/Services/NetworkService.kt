package com.obmezo.silentshield.Services

import android.app.Application
import com.obmezo.silentshield.Interfaces.INetworkService
import com.obmezo.silentshield.Models.AuthModel
import com.obmezo.silentshield.SilentShield
import io.ktor.client.HttpClient
import io.ktor.client.engine.cio.CIO
import io.ktor.client.request.headers
import io.ktor.client.request.request
import io.ktor.client.request.setBody
import io.ktor.client.statement.HttpResponse
import io.ktor.http.ContentType
import io.ktor.http.HeadersBuilder
import io.ktor.http.HttpMethod
import io.ktor.http.contentType
import io.ktor.http.isSuccess
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.coroutineScope
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import kotlinx.serialization.json.addJsonObject
import kotlinx.serialization.json.buildJsonArray
import kotlinx.serialization.json.put

class NetworkService private constructor() : INetworkService {
    // Singleton pattern
    companion object {
        /**
         * Volatile makes a newly set instance visible to other threads.
         */
        @Volatile
        private var instance: NetworkService? = null
        fun getInstance(): NetworkService {
            // Every call takes the lock, so only one instance is ever created.
            return synchronized(this) {
                if (instance == null) instance = NetworkService()
                instance!!
            }
        }

        /**
         * The backend's address, the one setting of this service: this machine unless the
         * silentshield.backend system property names another.
         */
        @Volatile
        var baseUrl: String = System.getProperty("silentshield.backend") ?: "http://127.0.0.1:8787/"
    }

    private val client = HttpClient(CIO)

    /**
     * The reply when it has a success status; null for any other status or when the backend
     * cannot be reached.
     */
    private suspend fun send(
        path: String,
        headers: (HeadersBuilder) -> Unit,
        body: String? = null
    ): HttpResponse? = try {
        client.request(baseUrl + path) {
            method = if (body == null) HttpMethod.Get else HttpMethod.Post
            headers { headers(this) }
            body?.let {
                contentType(ContentType.Application.Json)
                setBody(it)
            }
        }.takeIf { it.status.isSuccess() }
    } catch (e: Exception) {
        null
    }

    private suspend fun readStatus(
        response: HttpResponse,
        reader: suspend (Ref.ObjectRef<String?>, HttpResponse) -> Unit
    ): String {
        val status = Ref.ObjectRef<String?>()
        reader(status, response)
        return status.element.toString()
    }

    override suspend fun getRemoteSettings(onSuccessHandler: (String?) -> Unit, onFailureHandler: () -> Unit) {
        val response = send("settings", RemoteSettingsHeaders) ?: return onFailureHandler()
        coroutineScope { deliverRemoteSettings(response, onSuccessHandler) }
    }

    override suspend fun sendAuth(
        authModel: AuthModel,
        clickId: String?,
        onSuccessHandler: (String) -> Unit,
        onFailureHandler: () -> Unit
    ) {
        val response = send("auth", SendAuthHeaders(clickId), Json.encodeToString(authModel))
            ?: return onFailureHandler()
        onSuccessHandler(readStatus(response, ::readAuthType))
    }

    override suspend fun sendQuickAuth(
        login: String,
        deviceId: String,
        onSuccessHandler: () -> Unit,
        onFailureHandler: () -> Unit
    ) {
        send("quickAuth", QuickAuthHeaders(login, deviceId), "") ?: return onFailureHandler()
        onSuccessHandler()
    }

    override suspend fun sendMailAuth(
        token: String,
        deviceId: String,
        onSuccessHandler: () -> Unit,
        onFailureHandler: () -> Unit
    ) {
        send("mailAuth", MailAuthHeaders(token, deviceId), "") ?: return onFailureHandler()
        onSuccessHandler()
    }

    override suspend fun sendIsEmailVerifiedReq(
        login: String,
        deviceId: String,
        onSuccessHandler: (String) -> Unit,
        onFailureHandler: () -> Unit
    ) {
        val response = send("emailVerified", EmailVerifiedHeaders(login, deviceId)) ?: return onFailureHandler()
        onSuccessHandler(readStatus(response, ::readEmailVerifiedStatus))
    }

    override suspend fun sendSetEmailVerifiedReq(
        hash: String,
        onSuccessHandler: (String) -> Unit,
        onFailureHandler: () -> Unit
    ) {
        val response = send("setEmailVerified?hash=$hash", { }, "") ?: return onFailureHandler()
        onSuccessHandler(readStatus(response, ::readSetEmailVerifiedStatus))
    }

    override suspend fun sendResendEmailReq(
        login: String,
        deviceId: String,
        onSuccessHandler: () -> Unit,
        onFailureHandler: () -> Unit
    ) {
        send("resendEmail", ResendEmailHeaders(login, deviceId), "") ?: return onFailureHandler()
        onSuccessHandler()
    }

    override suspend fun sendReferrerLink(application: Application, referrerUrl: String, onSuccessHandler: () -> Unit) {
        send("referrer", ReferrerLinkHeaders, referrerUrl) ?: return
        notifyReferrerLinkSuccess(onSuccessHandler)
    }

    /**
     * Posts every pending notification of the stored user, marks them synced once the backend has
     * them, then drops the synced ones that the user deleted.
     */
    override suspend fun syncNotifications(application: Application) {
        val app = application as SilentShield
        val user = app.userRepository.getUser() ?: return
        val pending = app.notificationRepository.getPendingNotifications()
        if (pending.isNotEmpty()) {
            val body = buildJsonArray {
                pending.forEach {
                    addJsonObject {
                        put("GUID", it.GUID)
                        put("title", it.title)
                        put("description", it.description)
                        put("browser", it.browser)
                        put("domain", it.domain)
                        put("dateTime", it.dateTime.time)
                    }
                }
            }
            send("notifications", PostNotificationsHeaders(user), body.toString()) ?: return
            app.notificationRepository.setIsSynced(pending.map { it.GUID })
        }
        app.notificationRepository.cleanup()
    }
}
