package com.obmezo.silentshield

import android.content.Intent
import android.os.Looper
import org.robolectric.RuntimeEnvironment
import backend.StubBackend
import com.obmezo.silentshield.Services.NetworkService
import com.obmezo.silentshield.UI.Fragments.MainWelcomeFragment
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class AppTest {
    private lateinit var backend: StubBackend

    @Before
    fun startBackend() {
        backend = StubBackend(0).start()
        NetworkService.baseUrl = backend.url
        Host.startProviders()
    }

    @After
    fun stopBackend() = backend.stop()

    private fun waitFor(condition: () -> Boolean) {
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }

    @Test
    fun firstStartStoresSettingsAndUserAndShowsWelcome() {
        val intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
        val activity = Robolectric.buildActivity(MainActivity::class.java, intent).setup().get()
        val app = RuntimeEnvironment.getApplication() as SilentShield
        waitFor { activity.supportFragmentManager.fragments.any { it is MainWelcomeFragment } }
        waitFor { runBlocking { app.userRepository.getUser() } != null }
        assertEquals("support@silentshield.example", runBlocking { app.settingsRepository.getSupportEmail() })
        assertTrue(runBlocking { app.userRepository.getUser() }!!.login.isNotEmpty())
    }
}
