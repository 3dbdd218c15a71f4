// Stand-in for the app's own backend, which cannot be had here: a small HTTP server (the JDK's)
// that does the work on what the app sends, from its own state. Users are kept by the MD5 of their
// login with the devices they signed in from; the links it would mail are written to its log.
// Run it alone with: java -cp <test classpath> backend.StubBackend [port]
package backend

import com.sun.net.httpserver.HttpExchange
import com.sun.net.httpserver.HttpServer
import java.math.BigInteger
import java.net.InetSocketAddress
import java.security.MessageDigest
import java.util.UUID

class StubBackend(port: Int = 8787) {

    class User(val login: String) {
        var verified = false
        val devices = mutableSetOf<String>()
        var clickId: String? = null
    }

    val users = mutableMapOf<String, User>()
    /** The links the backend would have mailed, in order: "email link". */
    val mails = mutableListOf<String>()
    val referrers = mutableListOf<String>()
    /** Posted notifications by GUID. */
    val notifications = mutableMapOf<String, String>()
    private val tokens = mutableMapOf<String, String>()
    val settings = """{"supportEmail":"support@silentshield.example","adaptyApiKey":"adapty-key","amplitudeApiKey":"amplitude-key"}"""

    private val server = HttpServer.create(InetSocketAddress("127.0.0.1", port), 0)
    val url get() = "http://127.0.0.1:${server.address.port}/"

    init {
        server.createContext("/") { exchange ->
            val reply = synchronized(this) { handle(exchange) }
            val body = (reply.second ?: "").toByteArray()
            exchange.sendResponseHeaders(reply.first, if (body.isEmpty()) -1 else body.size.toLong())
            if (body.isNotEmpty()) exchange.responseBody.use { it.write(body) }
            exchange.close()
        }
    }

    fun start() = apply { server.start() }

    fun stop() = server.stop(0)

    private fun md5(text: String) =
        BigInteger(1, MessageDigest.getInstance("MD5").digest(text.toByteArray())).toString(16).padStart(32, '0')

    private fun quoted(text: String) = "\"" + text.replace("\"", "\\\"") + "\""

    private fun mail(login: String, link: String) {
        mails += "$login $link"
        println("[stub backend] mail to $login: $link")
    }

    private fun sendVerification(user: User) = mail(user.login, "silentshield://verify?hash=${md5(user.login)}")

    private fun handle(exchange: HttpExchange): Pair<Int, String?> {
        val header = { name: String -> exchange.requestHeaders.getFirst(name) }
        val body = exchange.requestBody.readBytes().decodeToString()
        val device = header("deviceToken") ?: ""
        val user = users[header("login") ?: header("userToken") ?: ""]
        return when (exchange.requestURI.path) {
            "/settings" -> if (header("token") == null) 401 to null else 200 to quoted(settings)
            "/auth" -> {
                val login = Regex("\"login\":\"([^\"]*)\"").find(body)?.groupValues?.get(1) ?: return 400 to null
                val known = users.getOrPut(md5(login)) { User(login) }
                header("clickid")?.let { known.clickId = it }
                val deviceId = Regex("\"deviceId\":\"([^\"]*)\"").find(body)?.groupValues?.get(1) ?: ""
                when {
                    "@" !in login -> {
                        known.devices += deviceId
                        200 to quoted("device")
                    }
                    // a verified address signs in on a new device through the mailed link
                    known.verified -> {
                        val token = UUID.randomUUID().toString()
                        tokens[token] = md5(login)
                        mail(login, "silentshield://auth?token=$token")
                        200 to quoted("auth")
                    }
                    else -> {
                        known.devices += deviceId
                        sendVerification(known)
                        200 to quoted("verify")
                    }
                }
            }
            "/quickAuth" -> if (user != null && device in user.devices) 200 to null else 401 to null
            "/mailAuth" -> {
                val signedIn = tokens.remove(header("token"))?.let { users[it] } ?: return 401 to null
                signedIn.devices += device
                200 to null
            }
            "/emailVerified" -> if (user == null) 404 to null else 200 to quoted(if (user.verified) "confirmed" else "unconfirmed")
            "/setEmailVerified" -> {
                val hash = exchange.requestURI.query?.removePrefix("hash=")
                val verified = users[hash] ?: return 404 to quoted("Unknown link")
                verified.verified = true
                200 to quoted("Email verified")
            }
            "/resendEmail" -> if (user == null) 404 to null else 200 to quoted("sent").also { sendVerification(user) }
            "/referrer" -> if (header("token") == null) 401 to null else 200 to null.also { referrers += body }
            "/notifications" -> {
                if (user == null || device !in user.devices) return 401 to null
                Regex("\"GUID\":\"([^\"]*)\"").findAll(body).forEach { notifications[it.groupValues[1]] = body }
                200 to null
            }
            else -> 404 to null
        }
    }

    companion object {
        @JvmStatic
        fun main(args: Array<String>) {
            val backend = StubBackend(args.firstOrNull()?.toInt() ?: 8787).start()
            println("[stub backend] listening on ${backend.url}")
        }
    }
}
