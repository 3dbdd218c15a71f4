package com.obmezo.silentshield

import android.widget.Button
import androidx.viewpager2.widget.ViewPager2
import com.obmezo.silentshield.Helpers.CommonFunctionsHelper
import com.obmezo.silentshield.UI.Fragments.MainFragment
import com.obmezo.silentshield.UI.Fragments.MainWelcomeFragment
import com.obmezo.silentshield.UI.Fragments.StartTrialFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog

@RunWith(RobolectricTestRunner::class)
class OnboardingTest : AppTestBase() {

    @Test
    fun firstStartStoresSettingsAndUserThenContinueSignsUpToTheTrialScreen() {
        val activity = Host.launch().get()
        Host.waitFor { activity.fragment(MainWelcomeFragment::class.java) != null && user() != null }
        assertEquals("support@silentshield.example", runBlocking { app.settingsRepository.getSupportEmail() })
        val login = user()!!.login
        // The backend keys users by this hash, as the device lookup below shows.
        assertEquals(CommonFunctionsHelper().MD5(login), user()!!.loginMD5)

        val view = activity.supportFragmentManager.fragments.first { it is MainWelcomeFragment }.requireView()
        val button = view.findViewById<Button>(R.id.button)
        assertEquals("Get rid of spam", button.text.toString())
        // On page 0 a click only turns the page and relabels the button. The second click signs
        // up.
        button.performClick()
        Host.waitFor { view.findViewById<ViewPager2>(R.id.viewPager2).currentItem == 1 }
        assertEquals("Continue", button.text.toString())

        button.performClick()
        Host.waitFor { activity.fragment(StartTrialFragment::class.java) != null }
        // Sign-up registers this device under the user's hashed login on the backend.
        assertTrue(user()!!.deviceId in backend.users.getValue(user()!!.loginMD5).devices)
        assertTrue(user()!!.isAuthorized)
        // The user is signed up but has not paid, which is why the trial screen follows.
        assertFalse(user()!!.isSubscribed)
    }

    @Test
    fun returningUserGoesThroughQuickAuthToTheMainScreen() {
        storeUser("device-1")
        val activity = Host.launch().get()
        Host.waitFor { activity.fragment(MainFragment::class.java) != null }
    }

    @Test
    fun unknownReturningUserSeesTheWelcomeScreen() {
        storeUser("device-1")
        // Clearing the backend makes the stored user unknown, so quick auth fails and the welcome
        // screen shows instead of the main one.
        backend.users.clear()
        val activity = Host.launch().get()
        Host.waitFor { activity.fragment(MainWelcomeFragment::class.java) != null }
    }

    @Test
    fun withTheBackendDownTheAppStillWelcomesAndContinueShowsTheAlert() {
        // Even without the backend, the first start must reach the welcome screen and store a
        // user.
        backend.stop()
        val activity = Host.launch().get()
        Host.waitFor { activity.fragment(MainWelcomeFragment::class.java) != null && user() != null }
        val view = activity.supportFragmentManager.fragments.first { it is MainWelcomeFragment }.requireView()
        view.findViewById<ViewPager2>(R.id.viewPager2).setCurrentItem(1, false)
        Host.waitFor { view.findViewById<Button>(R.id.button).text == "Continue" }
        view.findViewById<Button>(R.id.button).performClick()
        // The progress dialog shown during the request is excluded, so the wait ends only on the
        // error alert.
        Host.waitFor { ShadowDialog.getLatestDialog()?.isShowing == true && ShadowDialog.getLatestDialog() !is android.app.ProgressDialog }
    }
}
