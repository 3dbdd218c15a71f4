package com.obmezo.silentshield

import android.app.NotificationManager
import android.content.Intent
import android.os.Looper
import java.time.Duration
import android.provider.Settings
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.appcompat.app.AppCompatDelegate
import androidx.recyclerview.widget.RecyclerView
import com.obmezo.silentshield.Room.NotificationEntity
import com.obmezo.silentshield.UI.Fragments.AddListItemDialogFragment
import com.obmezo.silentshield.UI.Fragments.ListFragment
import com.obmezo.silentshield.UI.Fragments.MainFragment
import com.obmezo.silentshield.UI.Fragments.MenuFragment
import com.obmezo.silentshield.UI.Fragments.NotificationListenerPermissionReqDialogFragment
import com.obmezo.silentshield.UI.Fragments.NotificationPermissionReqDialogFragment
import com.suke.widget.SwitchButton
import kotlinx.coroutines.runBlocking
import java.util.Date
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ScreensTest : AppTestBase() {

    private fun mainScreen(login: String = "device-1", isEmailVerified: Boolean = false): MainActivity {
        storeUser(login, isEmailVerified)
        val activity = Host.launch().get()
        Host.waitFor { activity.fragment(MainFragment::class.java) != null }
        return activity
    }

    private fun menu(activity: MainActivity) =
        activity.fragment(MenuFragment::class.java)!!.requireView().findViewById<ListView>(R.id.list_view)

    /**
     * Builds every row through the adapter, so titles are read even for rows that were never laid
     * out.
     */
    private fun texts(list: ListView) = (0 until list.adapter.count).map {
        list.adapter.getView(it, null, list).findViewById<TextView>(R.id.title).text.toString()
    }

    @Test
    fun listsShowTheirSitesAndTheAddDialogSavesOne() {
        val activity = mainScreen()
        activity.showListFragment()
        Host.waitFor { activity.fragment(ListFragment::class.java) != null }
        val view = activity.fragment(ListFragment::class.java)!!.requireView()
        // The hint shows while the list is empty and is gone once a site is added.
        Host.waitFor { view.findViewById<TextView>(R.id.list_fragment_hint_label).visibility == View.VISIBLE }

        view.findViewById<View>(R.id.list_fragment_add_item_icon).performClick()
        // Waits until the dialog is resumed so its view exists before it is edited.
        Host.waitFor { activity.supportFragmentManager.fragments.any { it is AddListItemDialogFragment && it.isResumed } }
        val dialog = activity.supportFragmentManager.fragments.first { it is AddListItemDialogFragment } as AddListItemDialogFragment
        dialog.requireView().findViewById<EditText>(R.id.add_list_dialog_fragment_edit_text).setText("ads.example.com")
        // A checked switch saves the site as blocked, hence the "Blocked" subtitle.
        dialog.requireView().findViewById<SwitchButton>(R.id.list_fragment_dialog_switch_button).isChecked = true
        // Lets a second of queued and delayed main-thread work run before the add click.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1))
        dialog.requireView().findViewById<Button>(R.id.list_add_item_button).performClick()

        val list = view.findViewById<RecyclerView>(R.id.list_fragment_recyclerview)
        Host.waitFor { list.childCount == 1 }
        assertEquals("ads.example.com", list.getChildAt(0).findViewById<TextView>(R.id.textView).text)
        assertEquals("Blocked", list.getChildAt(0).findViewById<TextView>(R.id.subtitleTextView).text)
        assertEquals(View.GONE, view.findViewById<TextView>(R.id.list_fragment_hint_label).visibility)
    }

    @Test
    fun menuOfAnEmailUserWritesToSupportChangesTheLanguageAndLogsOut() {
        val activity = mainScreen("jane.doe@mail.example", isEmailVerified = true)
        activity.showMenuFragment(true)
        Host.waitFor { activity.fragment(MenuFragment::class.java) != null }
        val list = activity.fragment(MenuFragment::class.java)!!.requireView().findViewById<ListView>(R.id.list_view)
        // A verified email user gets the Email row first, so Support is at 1, Language at 3 and
        // Log out at 4.
        assertEquals(listOf("Email", "Support", "App version", "Language", "Log out"), texts(list))

        list.performItemClick(null, 1, 1)
        val mail = shadowOf(activity).nextStartedActivity
        assertEquals(Intent.ACTION_SENDTO, mail.action)
        // The login is URL-encoded into the subject: "@" becomes %40 and spaces become %20.
        assertEquals("mailto:support@silentshield.example?subject=Support%20request%20from%20jane.doe%40mail.example", mail.dataString)

        list.performItemClick(null, 3, 3)
        // The language picker is found under this tag.
        Host.waitFor { activity.supportFragmentManager.findFragmentByTag("NotificationPermissionReqDialogFragment") != null }
        val languages = activity.supportFragmentManager.findFragmentByTag("NotificationPermissionReqDialogFragment")!!
            .requireView().findViewById<ListView>(R.id.list_view)
        // Position 1 of the picker sets "de" and position 4 sets "es".
        languages.performItemClick(null, 1, 1)
        Host.waitFor { AppCompatDelegate.getApplicationLocales().toLanguageTags() == "de" }
        menu(activity).performItemClick(null, 3, 3)
        // The wait requires resumed, so a picker with the same tag that is still on its way out is
        // not the one clicked.
        Host.waitFor { activity.supportFragmentManager.findFragmentByTag("NotificationPermissionReqDialogFragment")?.isResumed == true }
        activity.supportFragmentManager.findFragmentByTag("NotificationPermissionReqDialogFragment")!!
            .requireView().findViewById<ListView>(R.id.list_view).performItemClick(null, 4, 4)
        Host.waitFor { AppCompatDelegate.getApplicationLocales().toLanguageTags() == "es" }
        // App locales are process-wide, so they are reset to keep later tests on the default
        // language.
        AppCompatDelegate.setApplicationLocales(androidx.core.os.LocaleListCompat.getEmptyLocaleList())

        // Closing and reopening gives a fresh menu list for the log-out click.
        activity.showMenuFragment(false)
        Host.waitFor { activity.supportFragmentManager.fragments.none { it is MenuFragment } }
        activity.showMenuFragment(true)
        Host.waitFor { activity.fragment(MenuFragment::class.java) != null }
        menu(activity).performItemClick(null, 4, 4)
        // Logging out clears the stored user, finishes the activity and starts MainActivity again.
        Host.waitFor { user() == null && activity.isFinishing }
        assertEquals(MainActivity::class.java.name, shadowOf(activity).nextStartedActivity.component!!.className)
    }

    @Test
    fun mainScreenLetsGoOfItsReceiverPulseAndCounterWhenLeft() {
        storeUser("device-1")
        val controller = Host.launch()
        Host.waitFor { controller.get().fragment(MainFragment::class.java) != null }
        val view = controller.get().fragment(MainFragment::class.java)!!.requireView()
        fun receivers() = shadowOf(app).registeredReceivers.count { it.intentFilter.hasAction("com.obmezo.silentshield.serviceStatusResp") }
        // Once stopped, the status receiver must be gone and the pulse must stop. A hand-set alpha
        // stays put over 3 seconds of looper time.
        controller.pause().stop()
        assertEquals(0, receivers())
        val pulse = view.findViewById<View>(R.id.animation_button_frame)
        pulse.alpha = 0.5f
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3))
        assertEquals(0.5f, pulse.alpha)

        // Coming back registers exactly one receiver, not a second.
        controller.restart().resume()
        Host.waitFor { true }
        assertEquals(1, receivers())
        // After destroy, the counter no longer follows the repository, so a new row leaves it at
        // "0". The pause is there because absence cannot be awaited.
        controller.pause().stop().destroy()
        val counter = view.findViewById<TextView>(R.id.main_fragment_counter)
        assertEquals("0", counter.text)
        runBlocking {
            app.notificationRepository.insert(NotificationEntity(0, "News", "Click", null, null, Date(), false, false, false, "Chrome", "news.example.com", "guid-1"))
        }
        Thread.sleep(300)
        Host.waitFor { true }
        assertEquals("0", counter.text)
    }

    @Test
    fun permissionDialogsHideTheShieldUntilDismissedAndOpenTheListenerSettings() {
        // With notifications disabled, both permission dialogs appear, and the shield stays hidden
        // while any of them is open.
        shadowOf(app.getSystemService(NotificationManager::class.java)).setNotificationsEnabled(false)
        val activity = mainScreen()
        val manager = activity.supportFragmentManager
        Host.waitFor { manager.findFragmentByTag("NotificationListenerPermissionReqDialogFragment") != null }
        val shield = activity.fragment(MainFragment::class.java)!!.requireView().findViewById<View>(R.id.main_button_layout)
        assertEquals(View.GONE, shield.visibility)

        val listener = manager.findFragmentByTag("NotificationListenerPermissionReqDialogFragment") as NotificationListenerPermissionReqDialogFragment
        // The listener dialog's main button opens the notification listener settings.
        listener.requireView().findViewById<TextView>(R.id.main_button).performClick()
        assertEquals(Settings.ACTION_NOTIFICATION_LISTENER_SETTINGS, shadowOf(activity).nextStartedActivity.action)
        val permission = manager.findFragmentByTag("NotificationPermissionReqDialogFragment") as NotificationPermissionReqDialogFragment
        permission.requireView().findViewById<TextView>(R.id.skip_button).performClick()
        Host.waitFor { manager.findFragmentByTag("NotificationPermissionReqDialogFragment") == null }
        // The shield shows again only once the dialog counter is back to 0; updateMainVisibility
        // re-evaluates it directly.
        Host.waitFor { activity.confirmationDialogsCounter == 0 }
        activity.fragment(MainFragment::class.java)!!.let { (it as MainFragment).updateMainVisibility() }
        assertEquals(View.VISIBLE, shield.visibility)
        assertNull(manager.findFragmentByTag("NotificationListenerPermissionReqDialogFragment"))
    }
}
