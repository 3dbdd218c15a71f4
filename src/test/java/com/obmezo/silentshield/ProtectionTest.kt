package com.obmezo.silentshield

import android.app.Notification
import android.app.NotificationManager
import android.os.Process
import android.service.notification.StatusBarNotification
import android.widget.Button
import android.widget.ImageButton
import android.widget.TextView
import android.widget.ViewFlipper
import androidx.recyclerview.widget.RecyclerView
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.adapty.Adapty
import com.obmezo.silentshield.Services.NotificationListenerService
import com.obmezo.silentshield.UI.Fragments.BlockedNotificationsFragment
import com.obmezo.silentshield.UI.Fragments.MainFragment
import com.obmezo.silentshield.UI.Fragments.StartTrialFragment
import com.suke.widget.SwitchButton
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ServiceController

@RunWith(RobolectricTestRunner::class)
class ProtectionTest : AppTestBase() {
    private lateinit var listener: ServiceController<NotificationListenerService>
    private lateinit var activity: MainActivity

    private fun mainView() = activity.fragment(MainFragment::class.java)!!.requireView()

    /**
     * A click only records a start request for the listener service; Host.runStartRequests hands
     * it to the bound controller. The waits whose condition is always true give pending work a
     * turn before and after.
     */
    private fun tapShield() {
        mainView().findViewById<ImageButton>(R.id.main_button).performClick()
        Host.waitFor { true }
        Host.runStartRequests(listener)
        Host.waitFor { true }
    }

    /**
     * Raised on each post so every notification gets its own id and therefore its own key.
     */
    private var posted = 0

    /** What the system does when an app posts a notification: the listener hears of it. */
    private fun post(packageName: String, site: String): StatusBarNotification {
        val notification = Notification.Builder(app, "push").setContentTitle("Breaking news").setContentText("Click")
            .setSubText(site).setSmallIcon(R.drawable.notification_icon).build()
        val sbn = StatusBarNotification(packageName, packageName, ++posted, null, Process.myUid(), 0, notification, Process.myUserHandle(), null, System.currentTimeMillis())
        // The notification is added as active before the callback, so the listener can cancel it
        // and isActive can see the result.
        shadowOf(listener.get()).addActiveNotification(sbn)
        listener.get().onNotificationPosted(sbn)
        return sbn
    }

    private fun isActive(sbn: StatusBarNotification) = listener.get().activeNotifications.any { it.key == sbn.key }

    private fun syncWork() = WorkManager.getInstance(app).getWorkInfosForUniqueWork("notificationsSync").get()

    /** A returning user who has not paid: the main screen, whose shield opens the trial screen. */
    private fun subscribe() {
        storeUser("device-1")
        listener = Host.bindListener()
        activity = Host.launch().get()
        Host.waitFor { activity.fragment(MainFragment::class.java) != null }
        tapShield()
        Host.waitFor { activity.fragment(StartTrialFragment::class.java) != null }
        // Without this approval the purchase fails with an alert, as SubscriptionTest shows.
        Adapty.approvePurchases()
        activity.fragment(StartTrialFragment::class.java)!!.requireView().findViewById<Button>(R.id.button).performClick()
        Host.waitFor { activity.fragment(MainFragment::class.java) != null && user()!!.isSubscribed }
    }

    @Test
    fun shieldProtectsFromBrowserPushesAndTheBlockLogWhitelistsASite() {
        subscribe()
        tapShield()
        val status = shadowOf(app.getSystemService(NotificationManager::class.java))
        // Child 1 of the title flipper is the protected state and child 0 the unprotected one.
        Host.waitFor { mainView().findViewById<ViewFlipper>(R.id.title_view_flipper).displayedChild == 1 }
        assertEquals("Spam protection is activated", shadowOf(shadowOf(listener.get()).lastForegroundNotification).contentTitle)
        // Turning protection on enqueues the unique sync work; turning it off cancels it.
        assertEquals(WorkInfo.State.ENQUEUED, syncWork().single().state)

        // The same site is blocked from Chrome but left alone from a chat app, so the counter ends
        // at 1.
        val spam = post("com.android.chrome", "https://www.news.example.com")
        Host.waitFor { !isActive(spam) }
        val chat = post("com.example.chat", "news.example.com")
        Host.waitFor { mainView().findViewById<TextView>(R.id.main_fragment_counter).text == "1" }
        assertTrue(isActive(chat))
        // The status notification title follows the blocked count.
        Host.waitFor { status.allNotifications.any { shadowOf(it).contentTitle == "1 notifications blocked" } }

        activity.showBlockedNotificationsFragment(true)
        Host.waitFor { activity.fragment(BlockedNotificationsFragment::class.java) != null }
        val list = activity.fragment(BlockedNotificationsFragment::class.java)!!.requireView().findViewById<RecyclerView>(R.id.recyclerview)
        Host.waitFor { list.childCount == 2 }
        val row = list.getChildAt(1)
        assertEquals("Blocked", list.getChildAt(0).findViewById<TextView>(R.id.header_title).text)
        assertEquals("News.example.com", row.findViewById<TextView>(R.id.blocklog_item_title).text)
        assertEquals("Chrome browser", row.findViewById<TextView>(R.id.blocklog_item_browser).text)
        assertEquals("Blocked 1 spam notifications", row.findViewById<TextView>(R.id.blocklog_item_count).text)

        // Unchecking a site moves it to the whitelist, and the header changes to match.
        row.findViewById<SwitchButton>(R.id.blocklog_item_switch).isChecked = false
        Host.waitFor { list.getChildAt(0)?.findViewById<TextView>(R.id.header_title)?.text == "In whitelist" }
        val allowed = post("org.mozilla.firefox", "news.example.com")
        Host.waitFor { runBlocking(Dispatchers.IO) { app.listRepository.getWhitelist() } == listOf("news.example.com") }
        assertEquals(listOf("news.example.com"), runBlocking { app.listRepository.items.first() }.map { it.URL })
        // A notification that stays active cannot be waited for, so the test pauses and then
        // checks it.
        Thread.sleep(200)
        Host.waitFor { true }
        assertTrue(isActive(allowed))

        activity.onBackPressedDispatcher.onBackPressed()
        Host.waitFor { activity.fragment(BlockedNotificationsFragment::class.java) == null }
        // A second tap turns protection off, and a later Chrome push for the same site stays.
        tapShield()
        Host.waitFor { mainView().findViewById<ViewFlipper>(R.id.title_view_flipper).displayedChild == 0 }
        assertEquals(WorkInfo.State.CANCELLED, syncWork().single().state)
        val later = post("com.android.chrome", "news.example.com")
        Thread.sleep(200)
        Host.waitFor { true }
        assertTrue(isActive(later))
    }
}
