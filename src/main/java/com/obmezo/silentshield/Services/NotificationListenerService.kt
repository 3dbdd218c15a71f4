package com.obmezo.silentshield.Services

import android.app.Notification
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.net.Uri
import android.service.notification.StatusBarNotification
import androidx.core.app.NotificationCompat
import androidx.core.content.ContextCompat
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.PeriodicWorkRequestBuilder
import androidx.work.WorkManager
import com.obmezo.silentshield.Helpers.BrowsersHelper
import com.obmezo.silentshield.Helpers.StatusBarNotificationsHelper
import com.obmezo.silentshield.MainActivity
import com.obmezo.silentshield.R
import com.obmezo.silentshield.Room.NotificationEntity
import com.obmezo.silentshield.SilentShield
import com.obmezo.silentshield.Workers.NotificationsSyncWorker
import java.util.Date
import java.util.UUID
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Protection. The system binds it once listener access is granted; it blocks only while started
 * (startForegroundService), until the stop request. Each notification that a listed browser posts
 * for a site is logged with the site's domain and cancelled, unless that domain is whitelisted.
 */
class NotificationListenerService : android.service.notification.NotificationListenerService() {

    /**
     * The first start command sets this and stop() clears it. While it is false, posted
     * notifications are ignored, even though the system keeps the service bound.
     */
    private var isStarted = false
    /**
     * Its scope belongs to the application, not the service, so it must be cancelled both on stop
     * and on destroy.
     */
    private var countJob: Job? = null
    private val app get() = application as SilentShield
    /**
     * Computed once per service instance, when the first notification arrives.
     */
    private val browsers by lazy { BrowsersHelper(this).getBrowsers() }

    /**
     * Each status request is answered with its matching response action, and every reply carries
     * isStarted.
     */
    private val receiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                "com.obmezo.silentshield.serviceStatusReq" -> sendStatus("com.obmezo.silentshield.serviceStatusResp")
                "com.obmezo.silentshield.fcmServiceStatusReq" -> sendStatus("com.obmezo.silentshield.fcmServiceStatusResp")
                "com.obmezo.silentshield.fcmServiceStatusAAlertReq" -> sendStatus("com.obmezo.silentshield.fcmServiceStatusAlertResp")
                "com.obmezo.silentshield.serviceStartReq" -> stop()
            }
        }
    }

    override fun onCreate() {
        super.onCreate()
        val filter = IntentFilter()
        filter.addAction("com.obmezo.silentshield.serviceStatusReq")
        filter.addAction("com.obmezo.silentshield.fcmServiceStatusReq")
        filter.addAction("com.obmezo.silentshield.fcmServiceStatusAAlertReq")
        filter.addAction("com.obmezo.silentshield.serviceStartReq")
        // Not exported, so only this app's own broadcasts and the system's reach the receiver.
        ContextCompat.registerReceiver(this, receiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    override fun onDestroy() {
        unregisterReceiver(receiver)
        // The collector runs on the application's scope and would outlive the service without this
        // cancel.
        countJob?.cancel()
        super.onDestroy()
    }

    override fun onStartCommand(intent: Intent?, flags: Int, startId: Int): Int {
        // Creating an existing channel ID only updates it, so doing this on every start is
        // harmless. It has to come before startForeground, which needs the channel.
        val channel = NotificationChannel(CHANNEL_ID, getString(R.string.service_label), NotificationManager.IMPORTANCE_LOW)
        getSystemService(NotificationManager::class.java).createNotificationChannel(channel)
        // This runs on every start command, because each startForegroundService call must be
        // answered by startForeground within seconds. The count shows 0 until the collector emits.
        startForeground(NOTIFICATION_ID, statusNotification(0))
        // This guard keeps repeated start commands from launching a second collector.
        if (!isStarted) {
            isStarted = true
            // The status notification follows the blocked count.
            countJob = app.IOScope.launch {
                app.notificationRepository.notificationsCount.collect {
                    getSystemService(NotificationManager::class.java).notify(NOTIFICATION_ID, statusNotification(it))
                }
            }
            // KEEP leaves an already scheduled sync untouched, so restarts don't reset its timer.
            // 15 minutes is WorkManager's minimum period.
            WorkManager.getInstance(applicationContext).enqueueUniquePeriodicWork(
                "notificationsSync",
                ExistingPeriodicWorkPolicy.KEEP,
                PeriodicWorkRequestBuilder<NotificationsSyncWorker>(15, TimeUnit.MINUTES).build()
            )
        }
        // Replies on repeated starts too, so the screen learns the current state.
        sendStatus("com.obmezo.silentshield.serviceStatusResp")
        return START_STICKY
    }

    override fun onNotificationPosted(sbn: StatusBarNotification) {
        // If protection is not started, or the package is not a listed browser, the notification
        // is left alone and not logged.
        if (!isStarted || sbn.packageName !in browsers) return
        val extras = sbn.notification.extras
        val site = extras.getCharSequence(Notification.EXTRA_SUB_TEXT)?.toString() ?: return
        val domain = (Uri.parse(if ("://" in site) site else "https://$site").host ?: site).removePrefix("www.")
        val notification = NotificationEntity(
            0,
            extras.getCharSequence(Notification.EXTRA_TITLE)?.toString() ?: "",
            extras.getCharSequence(Notification.EXTRA_TEXT)?.toString() ?: "",
            null,
            null,
            Date(sbn.postTime),
            isDeletedByUser = false,
            isSynced = false,
            isSyncStarted = false,
            browser = sbn.packageName,
            domain = domain,
            GUID = UUID.randomUUID().toString()
        )
        // On the application's scope, the insert and cancel finish even if the service stops
        // meanwhile. Every notification is logged, and a whitelisted domain is only logged. The
        // match is exact, so "example.com" does not cover "news.example.com".
        app.IOScope.launch {
            app.notificationRepository.insert(notification)
            if (domain !in app.listRepository.getWhitelist()) cancelNotification(sbn.key)
        }
    }

    /**
     * isStarted is cleared first, so notifications that arrive during shutdown are ignored. The
     * system's binding keeps the listener alive; what stops is the blocking and the foreground
     * notification.
     */
    private fun stop() {
        isStarted = false
        countJob?.cancel()
        stopForeground(STOP_FOREGROUND_REMOVE)
        stopSelf()
        sendStatus("com.obmezo.silentshield.serviceStatusResp")
    }

    private fun sendStatus(action: String) {
        // setPackage limits delivery to this app's own receivers.
        sendBroadcast(Intent(action).setPackage(packageName).putExtra("isStarted", isStarted))
    }

    /**
     * Every update reuses NOTIFICATION_ID, so it replaces the status notification instead of
     * stacking, and setOnlyAlertOnce keeps count changes silent.
     */
    private fun statusNotification(count: Int): Notification {
        val helper = StatusBarNotificationsHelper()
        // The same request code and intent each time, so all updates share one PendingIntent.
        val intent = PendingIntent.getActivity(
            this, 0, Intent(this, MainActivity::class.java), PendingIntent.FLAG_IMMUTABLE
        )
        return NotificationCompat.Builder(this, CHANNEL_ID)
            .setSmallIcon(R.drawable.checked_shield)
            .setContentTitle(helper.getNotificationContentTitle(this, count))
            .setContentText(helper.getNotificationContentText(this, count))
            .setContentIntent(intent)
            .setOngoing(true)
            .setOnlyAlertOnce(true)
            .build()
    }

    private companion object {
        const val CHANNEL_ID = "protection_channel"
        const val NOTIFICATION_ID = 1
    }
}
