package com.obmezo.silentshield

import backend.StubBackend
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
        backend = StubBackend(0).start()
        NetworkService.baseUrl = backend.url
        Host.startProviders()
    }

    @After
    fun stopBackend() {
        backend.stop()
        Host.reset()
    }

    protected fun user() = runBlocking { app.userRepository.getUser() }
}
