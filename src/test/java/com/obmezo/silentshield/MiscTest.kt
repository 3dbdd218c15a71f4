package com.obmezo.silentshield

import android.content.Context
import android.provider.Settings
import android.widget.Button
import androidx.viewpager2.widget.ViewPager2
import com.google.android.play.core.appupdate.testing.FakeAppUpdateManager
import com.obmezo.silentshield.Helpers.StatusBarNotificationsHelper
import com.obmezo.silentshield.Interfaces.IAnalytics
import com.obmezo.silentshield.Room.NotificationEntity
import com.obmezo.silentshield.Services.AnalyticsService
import com.obmezo.silentshield.UI.Fragments.MainFragment
import com.obmezo.silentshield.UI.Fragments.MainWelcomeFragment
import com.obmezo.silentshield.ViewModels.NotificationsViewModel
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.koin.core.context.GlobalContext
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class MiscTest : AppTestBase() {

    /**
     * Waits for both the welcome screen and the stored user, so later steps that read the user or
     * its preferences see what the first start wrote.
     */
    private fun welcome(): MainActivity {
        val activity = Host.launch().get()
        Host.waitFor { activity.fragment(MainWelcomeFragment::class.java) != null && user() != null }
        return activity
    }

    @Test
    fun referrerLinkIsSentOnceAndItsClickIdGoesWithAuth() {
        val activity = welcome()
        val preferences = app.getSharedPreferences("preferences", Context.MODE_PRIVATE)
        // With the backend stopped, the first send must fail and leave the flag unset. This shows
        // the flag is set only after a send that succeeds.
        backend.stop()
        runBlocking { sendInstallReferrerLink(activity, "utm_source=ads&cnv_id=click-42", preferences) }
        assertFalse(preferences.getBoolean("install_event_sent", false))
        // A new backend of the same class replaces the stopped one, and the base URL is pointed at
        // it so the retry reaches it.
        backend = backend.javaClass.getConstructor(Int::class.java).newInstance(0).start()
        com.obmezo.silentshield.Services.NetworkService.baseUrl = backend.url
        runBlocking { sendInstallReferrerLink(activity, "utm_source=ads&cnv_id=click-42", preferences) }
        assertTrue(preferences.getBoolean("install_event_sent", false))
        // The backend holds exactly one referrer, so the failed first attempt never arrived and
        // the retry sent the link unchanged.
        assertEquals(listOf("utm_source=ads&cnv_id=click-42"), backend.referrers)

        // A stored click id must go out with sign-up; the single user on the backend carries it.
        preferences.edit().putString("click_id", "click-42").commit()
        val view = activity.fragment(MainWelcomeFragment::class.java)!!.requireView()
        // Page 1 is where the button reads "Continue" and a click signs up.
        view.findViewById<ViewPager2>(R.id.viewPager2).setCurrentItem(1, false)
        Host.waitFor { view.findViewById<Button>(R.id.button).text == "Continue" }
        view.findViewById<Button>(R.id.button).performClick()
        Host.waitFor { backend.users.isNotEmpty() }
        assertEquals("click-42", backend.users.values.single().clickId)
    }

    @Test
    fun screensTrackThroughAmplitudeAndAnAvailableUpdateStartsTheImmediateFlow() {
        val activity = welcome()
        assertTrue(GlobalContext.get().get<IAnalytics>() is AnalyticsService)
        val updates = FakeAppUpdateManager(activity)
        updates.setUpdateAvailable(2)
        // The callback gets the fake's update info; with an update available it must open the
        // immediate flow.
        InAppUpdateCallback(updates, activity)(updates.appUpdateInfo.result)
        assertTrue(updates.isImmediateFlowVisible)
    }

    @Test
    fun savedTimeAndStatusTitleFollowTheBlockedCount() {
        welcome()
        val main = MainFragment()
        // Each blocked notification counts as a quarter minute: 4 is 1 m, 240 is 60 m or 1 h:0 m,
        // and 5760 + 244 is 1440 m + 61 m, or 1 d:1 h:1 m.
        assertEquals("1 m", main.getSavedTimeString(4))
        assertEquals("1 h:0 m", main.getSavedTimeString(240))
        assertEquals("1 d:1 h:1 m", main.getSavedTimeString(5760 + 244))
        val status = StatusBarNotificationsHelper()
        assertEquals("Spam protection is activated", status.getNotificationContentTitle(app, 0))
        assertEquals("5 notifications blocked", status.getNotificationContentTitle(app, 5))
        assertEquals("On guard of your peace of mind", status.getNotificationContentText(app, 0))
    }

    @Test
    fun notificationHistoryActionsAndTheBatteryRequestWork() {
        storeUser("device-1")
        val activity = Host.launch().get()
        Host.waitFor { activity.fragment(MainFragment::class.java) != null }
        // Without an observer the LiveData stays inactive and its value never fills in, so the
        // waits below would never end.
        val model = NotificationsViewModel(app.notificationRepository)
        model.allNotifications.observeForever { }
        model.insert(NotificationEntity(0, "a", "b", null, null, Date(), false, false, false, "com.android.chrome", "a.example", "1"))
        model.insert(NotificationEntity(0, "c", "d", null, null, Date(1), false, false, false, "com.android.chrome", "c.example", "2"))
        Host.waitFor { model.allNotifications.value?.size == 2 }
        // Positions follow the observed list: as the checks show, 0 is GUID "1" and 1 is GUID "2".
        model.deleteByUser(0)
        // Reads the rows straight from the repository rather than from the observed list.
        val stored = { runBlocking(Dispatchers.IO) { app.notificationRepository.notifications.first() } }
        // Deleting by user keeps the row and only sets its flag.
        Host.waitFor { stored().first { it.GUID == "1" }.isDeletedByUser }
        // This removes the row outright, so only GUID "1" is left.
        model.deleteNotification(1)
        Host.waitFor { stored().map { it.GUID } == listOf("1") }
        model.deleteNotifications()
        Host.waitFor { stored().isEmpty() }

        // The battery request must start the system screen for ignoring battery optimizations.
        activity.ignoreBatteryOptimization()
        assertEquals(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS, shadowOf(activity).nextStartedActivity.action)
    }
}
