package com.obmezo.silentshield

import backend.StubBackend
import com.obmezo.silentshield.Helpers.CommonFunctionsHelper
import com.obmezo.silentshield.Room.UserEntity
import com.obmezo.silentshield.Services.NetworkService
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Before
import org.robolectric.RuntimeEnvironment

/**
 * A test's host: the stub backend on this machine and the manifest's providers, then the app.
 */
abstract class AppTestBase {
    protected lateinit var backend: StubBackend
    protected val app get() = RuntimeEnvironment.getApplication() as SilentShield

    @Before
    fun startBackend() {
        // backend.url is read only after start, from the running stub.
        backend = StubBackend(0).start()
        // Set before the providers run the app's startup code, so nothing reaches the default
        // backend.
        NetworkService.baseUrl = backend.url
        Host.startProviders()
    }

    @After
    fun stopBackend() {
        backend.stop()
        // Clears static state, so the next test's application starts fresh.
        Host.reset()
    }

    protected fun user() = runBlocking { app.userRepository.getUser() }

    /**
     * isResumed skips fragments that are still listed but on their way out.
     */
    protected fun MainActivity.fragment(type: Class<*>) =
        supportFragmentManager.fragments.lastOrNull { type.isInstance(it) && it.isResumed }

    /** A stored, authorized user that the backend knows on this device. */
    protected fun storeUser(login: String, isEmailVerified: Boolean = false) {
        // The backend keys users by the login's MD5, matching the stored loginMD5.
        val md5 = CommonFunctionsHelper().MD5(login)
        runBlocking {
            app.userRepository.setUser(UserEntity(login, md5, "Pixel", "English", "15", "device-1", "US", isEmailVerified, true, false))
        }
        // Registering device-1 makes the stored user known on this device.
        backend.users[md5] = StubBackend.User(login).apply { devices += "device-1"; verified = isEmailVerified }
    }
}
