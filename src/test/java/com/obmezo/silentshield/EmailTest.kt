package com.obmezo.silentshield

import android.content.Intent
import android.net.Uri
import android.widget.Button
import android.widget.EditText
import android.widget.TextView
import backend.StubBackend
import com.google.android.material.textfield.TextInputLayout
import com.obmezo.silentshield.Helpers.CommonFunctionsHelper
import com.obmezo.silentshield.Room.UserEntity
import com.obmezo.silentshield.UI.Fragments.EmailConfirmationDialogFragment
import com.obmezo.silentshield.UI.Fragments.LoginFragment
import com.obmezo.silentshield.UI.Fragments.MainFragment
import com.obmezo.silentshield.UI.Fragments.MainWelcomeFragment
import com.obmezo.silentshield.UI.Fragments.StartTrialFragment
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class EmailTest : AppTestBase() {
    private val email = "jane.doe@mail.example"
    private val md5 = CommonFunctionsHelper().MD5(email)

    private fun storeEmailUser(isAuthorized: Boolean) = runBlocking {
        app.userRepository.setUser(UserEntity(email, md5, "Pixel", "English", "15", "device-1", "US", false, isAuthorized, false))
    }

    private fun enterEmail(address: String): LoginFragment {
        val activity = Host.launch().get()
        // Waits until the app has both shown the welcome screen and stored a user before the login
        // dialog is opened.
        Host.waitFor { activity.fragment(MainWelcomeFragment::class.java) != null && user() != null }
        activity.showLoginDialogFragment()
        Host.waitFor { activity.fragment(LoginFragment::class.java) != null }
        val fragment = activity.supportFragmentManager.fragments.first { it is LoginFragment } as LoginFragment
        fragment.requireView().findViewById<EditText>(R.id.email).setText(address)
        fragment.requireView().findViewById<Button>(R.id.button).performClick()
        return fragment
    }

    private fun open(link: String) = Host.launch(Intent(Intent.ACTION_VIEW, Uri.parse(link))).get()

    @Test
    fun invalidAddressTurnsTheFieldRedAndSendsNothing() {
        val view = enterEmail("jane.doe@Mail").requireView()
        // waitFor { true } runs one looper pass, so the click's validation takes effect.
        Host.waitFor { true }
        val layout = view.findViewById<TextInputLayout>(R.id.text_input_layout)
        assertEquals(app.getColor(R.color.main_red), layout.boxStrokeColor)
        // Index 2 of compoundDrawables is the right-hand drawable.
        assertNotNull(view.findViewById<EditText>(R.id.email).compoundDrawables[2])
        // Nothing was registered, so the address was rejected before any request was sent.
        assertTrue(backend.users.isEmpty())
    }

    @Test
    fun newAddressIsRegisteredAndBecomesTheStoredUser() {
        val fragment = enterEmail(email)
        // user() reads the database on every call, so polling sees the update.
        Host.waitFor { user()?.login == email && user()!!.isAuthorized }
        assertEquals(md5, user()!!.loginMD5)
        assertEquals("A verification email was sent to $email", ShadowToast.getTextOfLatestToast())
        // The stub records each mail as "<address> <link>", and the verification link carries the
        // login's MD5.
        assertEquals("$email silentshield://verify?hash=$md5", backend.mails.single())
        val activity = fragment.requireActivity() as MainActivity
        Host.waitFor { activity.fragment(StartTrialFragment::class.java) != null }
    }

    @Test
    fun knownVerifiedAddressGetsALoginLinkWhichSignsIn() {
        backend.users[md5] = StubBackend.User(email).apply { verified = true }
        enterEmail(email)
        Host.waitFor { ShadowToast.getTextOfLatestToast() == "A login link was sent to $email" }
        Host.waitFor { user()?.login == email }
        // A known address is stored but stays unauthorized until its login link is opened.
        assertFalse(user()!!.isAuthorized)

        // substringAfter(' ') drops the address. Opening the link as a VIEW intent starts the
        // activity as the system would.
        val activity = open(backend.mails.single().substringAfter(' '))
        Host.waitFor { activity.fragment(MainFragment::class.java) != null }
        assertTrue(user()!!.isAuthorized)
        // Signing in through the link registers this device with the backend.
        assertTrue(user()!!.deviceId in backend.users.getValue(md5).devices)
    }

    @Test
    fun unknownMailTokenShowsTheWelcomeScreen() {
        storeEmailUser(isAuthorized = false)
        // A token the backend never issued.
        val activity = open("silentshield://auth?token=forged")
        Host.waitFor { activity.fragment(MainWelcomeFragment::class.java) != null }
        assertFalse(user()!!.isAuthorized)
    }

    @Test
    fun verificationLinkOfTheStoredUserVerifiesAndAnotherIsIgnored() {
        storeEmailUser(isAuthorized = false)
        backend.users[md5] = StubBackend.User(email)
        // A verify link with another address's hash must change nothing.
        open("silentshield://verify?hash=${CommonFunctionsHelper().MD5("someone@else.example")}")
        Host.waitFor { user() != null }
        // The sleep and a looper pass give any request that link caused time to reach the backend
        // before asserting that nothing changed.
        Thread.sleep(300)
        Host.waitFor { true }
        assertFalse(backend.users.getValue(md5).verified)
        assertFalse(user()!!.isEmailVerified)

        open("silentshield://verify?hash=$md5")
        Host.waitFor { user()!!.isEmailVerified }
        assertEquals("Email verified", ShadowToast.getTextOfLatestToast())
        assertTrue(backend.users.getValue(md5).verified)
    }

    @Test
    fun mainScreenAsksAnUnverifiedUserToConfirmAndResendLogsANewLink() {
        storeEmailUser(isAuthorized = true)
        backend.users[md5] = StubBackend.User(email).apply { devices += "device-1" }
        val activity = Host.launch().get()
        Host.waitFor { activity.fragment(MainFragment::class.java) != null }
        // The confirmation dialog is found by tag, and it appears only after the main screen.
        Host.waitFor { activity.supportFragmentManager.findFragmentByTag("EmailConfirmationDialogFragment") != null }
        val dialog = activity.supportFragmentManager.findFragmentByTag("EmailConfirmationDialogFragment") as EmailConfirmationDialogFragment
        dialog.requireView().findViewById<TextView>(R.id.skip_button).performClick()
        Host.waitFor { !dialog.isAdded }
        // After skip, exactly one verification mail is expected, addressed to the stored login.
        assertEquals("$email silentshield://verify?hash=$md5", backend.mails.single())
        assertEquals("A verification email was sent to $email", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun mainScreenStoresTheFlagWhenTheBackendSaysConfirmed() {
        storeEmailUser(isAuthorized = true)
        // Here the backend already reports the address as verified.
        backend.users[md5] = StubBackend.User(email).apply { devices += "device-1"; verified = true }
        val activity = Host.launch().get()
        Host.waitFor { activity.fragment(MainFragment::class.java) != null }
        Host.waitFor { user()!!.isEmailVerified }
        // Once the stored flag is set, the confirmation dialog is never added.
        assertNull(activity.supportFragmentManager.findFragmentByTag("EmailConfirmationDialogFragment"))
    }
}
