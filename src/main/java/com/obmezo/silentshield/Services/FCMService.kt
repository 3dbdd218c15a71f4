package com.obmezo.silentshield.Services

import android.Manifest
import android.app.NotificationChannel
import android.app.NotificationManager
import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.SharedPreferences
import android.content.pm.PackageManager

import androidx.core.app.ActivityCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.core.graphics.drawable.toBitmap
import androidx.work.WorkManager

import com.obmezo.silentshield.Interfaces.INetworkService
import com.obmezo.silentshield.Interfaces.ISubscriptions
import com.obmezo.silentshield.MainActivity
import com.obmezo.silentshield.R
import com.obmezo.silentshield.SilentShield
import com.google.firebase.ktx.Firebase
import com.google.firebase.messaging.FirebaseMessagingService
import com.google.firebase.messaging.RemoteMessage
import com.google.firebase.messaging.ktx.messaging

import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.launch

import org.koin.android.ext.android.getKoinScope

/**
 * Handles push messages by topic: alert checks, subscription refresh, and a notification sync for
 * any other sender.
 */
class FCMService : FirebaseMessagingService() {
    private val service: INetworkService = INetworkService.create()


    val subscriptionsService: ISubscriptions = getKoinScope().get<ISubscriptions>()


    override fun onMessageReceived(remoteMessage: RemoteMessage) {

        try {
            // Removes the receiver left from an earlier message before registering again; the
            // first time nothing is registered, so the exception is swallowed.
            applicationContext?.unregisterReceiver(broadcastReceiver)

        } catch (_: Throwable) {
        }

        val intentFilter = IntentFilter()

        intentFilter.addAction("com.obmezo.silentshield.fcmServiceStatusResp")
        intentFilter.addAction("com.obmezo.silentshield.fcmServiceStatusAlertResp")

        try {
            // The filter holds only the two response actions, so this receiver handles the replies
            // to the request broadcasts sent below.
            applicationContext?.registerReceiver(broadcastReceiver, intentFilter)
        } catch (_: Throwable) {
        }


        val application = application as SilentShield


        // The sender is matched on the topic path; any other sender, including a direct message,
        // falls into the last branch.
        when (remoteMessage.from) {
            "/topics/alert" -> {
                // The reply arrives as the alert response action and is handled by the receiver
                // registered above.
                applicationContext?.sendBroadcast(Intent("com.obmezo.silentshield.fcmServiceStatusAAlertReq"))
            }
            "/topics/subscription" -> {
                application.IOScope.launch {

                    val userTask = async(Dispatchers.IO) {
                        application.userRepository.getUser()
                    }
                    val user = userTask.await()


                    // Without a stored user the subscription refresh is skipped entirely.
                    if (user != null) {
                        try {
                            subscriptionsService.identify(user.login,
                                {
                                    subscriptionsService.getPurchaseInfo({}, {
                                        // Runs only after identify and purchase info both succeed;
                                        // the service start request goes out, then the sync work
                                        // is cancelled and the service topic is dropped.
                                        applicationContext.sendBroadcast(Intent("com.obmezo.silentshield.serviceStartReq"))

                                        WorkManager.getInstance(applicationContext)
                                            .cancelUniqueWork("notificationsSync")

                                        Firebase.messaging.unsubscribeFromTopic("service")

                                    }, {
                                    })
                                }, { }
                            )
                        }catch (_: Throwable){}
                    }

                }
            }
            else -> {
                // The service status request comes first; the reply decides in the receiver
                // whether the listener service is started.
                applicationContext?.sendBroadcast(Intent("com.obmezo.silentshield.fcmServiceStatusReq"))

                application.IOScope.launch {
                    service.syncNotifications(application)
                }
            }
        }


    }

    private val broadcastReceiver = object : BroadcastReceiver() {


        override fun onReceive(context: Context?, intent: Intent?) {
            when (intent?.action) {
                "com.obmezo.silentshield.fcmServiceStatusResp" -> {
                    // A reply without the extra throws here, and the receiver does not catch it.
                    val isStarted = intent.extras?.getBoolean("isStarted")!!

                    if (!isStarted)
                        try {
                            applicationContext?.startForegroundService(
                                Intent(applicationContext, NotificationListenerService::class.java)
                            )
                        } catch (_: Throwable) {
                        }


                }
                "com.obmezo.silentshield.fcmServiceStatusAlertResp" -> {
                    val isStarted = intent.extras?.getBoolean("isStarted")!!

                    // A running service means no alert is needed.
                    if (isStarted) return


                    val date = System.currentTimeMillis() / 1000

                    val prefs: SharedPreferences? =
                        application.getSharedPreferences("preferences", MODE_PRIVATE)

                    // The timestamp is in seconds; zero means no alert has been shown yet.
                    val lastAlertTime = prefs?.getLong("lastAlertTime", 0) ?: return



                    // One day in seconds - 86400
                    if (lastAlertTime <= 0 || date - lastAlertTime >= 86400) {
                        val prefsEditor: SharedPreferences.Editor = prefs.edit()
                        // The time is saved before the permission check, so a denied permission
                        // still holds the next alert back for a day.
                        prefsEditor.putLong("lastAlertTime", date)
                        prefsEditor.apply()

                        // Creating a channel that already exists is harmless, so this runs on
                        // every alert.
                        val channel = NotificationChannel(
                            "777",
                            "alert_channel_name",
                            NotificationManager.IMPORTANCE_DEFAULT
                        )
                        val notificationManager =
                            getSystemService(NOTIFICATION_SERVICE) as NotificationManager
                        notificationManager.createNotificationChannel(channel)
                        val notificationIntent = Intent(applicationContext, MainActivity::class.java)
                        val pendingIntent: PendingIntent =
                            PendingIntent.getActivity(
                                applicationContext,
                                0,
                                notificationIntent,
                                PendingIntent.FLAG_IMMUTABLE
                            )
                        var builder = NotificationCompat.Builder(
                            applicationContext,
                            "777"
                        )
                            .setSmallIcon(R.drawable.checked_shield)
                            .setLargeIcon(
                                applicationContext.getDrawable(R.drawable.notification_icon)?.toBitmap()
                            )
                            .setContentTitle(applicationContext.getString(R.string.disabled_protection_title))
                            .setContentText(applicationContext.getString(R.string.disabled_protection_text))
                            .setStyle(
                                NotificationCompat.BigTextStyle().bigText(
                                    applicationContext.getString(R.string.disabled_protection_text)
                                )
                            )
                            .setPriority(NotificationCompat.PRIORITY_DEFAULT)
                            .setContentIntent(pendingIntent)
                            .setAutoCancel(true)

                        val notificationManagerCompat =
                            NotificationManagerCompat.from(applicationContext)


                        // Without notification permission the alert is silently dropped.
                        if (ActivityCompat.checkSelfPermission(
                                applicationContext,
                                Manifest.permission.POST_NOTIFICATIONS
                            ) !=
                            PackageManager.PERMISSION_GRANTED
                        ) {
                            return
                        }
                        // The fixed id 111 makes each alert replace the previous one instead of
                        // stacking up.
                        notificationManagerCompat.notify(111, builder.build())
                    }

                }
            }
        }


    }

}
