package com.obmezo.silentshield

import android.Manifest
import android.app.NotificationManager
import android.os.Bundle
import com.google.firebase.messaging.RemoteMessage
import com.obmezo.silentshield.Room.NotificationEntity
import com.obmezo.silentshield.Services.FCMService
import com.obmezo.silentshield.UI.Fragments.MainFragment
import java.util.Date
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class PushTest : AppTestBase() {

    /**
     * A fresh service for each message. Only "from" is set, and it selects the handling: alert,
     * subscription, or any other topic.
     */
    private fun push(topic: String) {
        val service = Robolectric.buildService(FCMService::class.java).create().get()
        service.onMessageReceived(RemoteMessage(Bundle().apply { putString("from", topic) }))
        Host.waitFor { true }
    }

    private fun notification(guid: String, isSynced: Boolean, isDeletedByUser: Boolean) =
        NotificationEntity(0, "News", "Click", null, null, Date(), isDeletedByUser, isSynced, false, "com.android.chrome", "news.example.com", guid)

    private fun mainScreen(): MainActivity {
        storeUser("device-1")
        val activity = Host.launch().get()
        Host.waitFor { activity.fragment(MainFragment::class.java) != null }
        return activity
    }

    @Test
    fun alertWithProtectionOffNotifiesOnceADay() {
        // The alert can only be posted with this permission granted.
        shadowOf(app).grantPermissions(Manifest.permission.POST_NOTIFICATIONS)
        val listener = Host.bindListener()
        mainScreen()
        val notifications = shadowOf(app.getSystemService(NotificationManager::class.java))
        push("/topics/alert")
        Host.waitFor { notifications.allNotifications.isNotEmpty() }
        // The alert is looked up under id 111.
        assertEquals("Protection is disabled", shadowOf(notifications.getNotification(111)).contentTitle)

        // The first alert is cleared so that a missing second one can be seen; the second push
        // within the same day must post nothing. The pause is there because absence cannot be
        // awaited.
        app.getSystemService(NotificationManager::class.java).cancelAll()
        push("/topics/alert")
        Thread.sleep(200)
        Host.waitFor { true }
        assertTrue(notifications.allNotifications.isEmpty())
        listener.destroy()
    }

    @Test
    fun anyOtherPushRestartsProtectionAndSyncsTheNotifications() {
        val listener = Host.bindListener()
        mainScreen()
        runBlocking {
            // One unsynced row and one row that is synced and deleted by the user. After syncing,
            // the pending row has reached the backend and is the only row left.
            app.notificationRepository.insert(notification("pending", isSynced = false, isDeletedByUser = false))
            app.notificationRepository.insert(notification("deleted", isSynced = true, isDeletedByUser = true))
        }
        // Any topic other than alert or subscription restarts protection.
        push("123456")
        Host.waitFor { shadowOf(app).peekNextStartedService() != null }
        Host.runStartRequests(listener)
        Host.waitFor { shadowOf(listener.get()).lastForegroundNotification != null }
        Host.waitFor { "pending" in backend.notifications }
        Host.waitFor { runBlocking(Dispatchers.IO) { app.notificationRepository.getPendingNotifications() }.isEmpty() }
        val left = runBlocking(Dispatchers.IO) { app.notificationRepository.notifications.first() }
        assertEquals(listOf("pending"), left.map { it.GUID })
    }

    @Test
    fun subscriptionPushStopsProtectionOfAnUnpaidUser() {
        val listener = Host.bindListener()
        mainScreen()
        // Puts the listener in the foreground first, so stopping itself is the visible result of
        // the push.
        listener.startCommand(0, 1)
        Host.waitFor { shadowOf(listener.get()).lastForegroundNotification != null }
        push("/topics/subscription")
        Host.waitFor { shadowOf(listener.get()).isStoppedBySelf }
    }
}
