package com.obmezo.silentshield

import android.content.ComponentName
import android.content.Intent
import android.provider.Settings
import com.obmezo.silentshield.Services.NotificationListenerService
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ServiceController
import android.os.Looper
import androidx.startup.InitializationProvider
import com.adapty.Adapty
import com.obmezo.silentshield.Room.MainRoomDatabase
import org.koin.core.context.stopKoin
import com.google.firebase.provider.FirebaseInitProvider
import org.robolectric.Robolectric
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController

/**
 * The host's part: what Android does around the app (its content providers, the launcher).
 */
object Host {
    /** Static state outlives a test's application: the database singleton, Koin, the billing stand-in. */
    fun reset() {
        stopKoin()
        // Room's singleton is reached by reflection. Without nulling it, the next test's
        // application would reuse the previous test's database.
        MainRoomDatabase::class.java.getDeclaredField("INSTANCE").apply { isAccessible = true }.set(null, null)
        // Purchase approval is turned off and the "trial" paywall restored, the state each test
        // starts from.
        Adapty.approvePurchases(false)
        Adapty.paywallName = "trial"
    }

    fun startProviders() {
        // The authorities match the manifest's, so these providers register as they would on a
        // device.
        Robolectric.setupContentProvider(FirebaseInitProvider::class.java, "com.obmezo.silentshield.firebaseinitprovider")
        Robolectric.setupContentProvider(InitializationProvider::class.java, "com.obmezo.silentshield.androidx-startup")
    }

    fun launch(intent: Intent = Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)): ActivityController<MainActivity> =
        Robolectric.buildActivity(MainActivity::class.java, intent).setup()

    /**
     * The system's part in protection: with listener access it binds the listener service, and it
     * runs the start requests that the app sends it.
     */
    fun bindListener(): ServiceController<NotificationListenerService> {
        // Marks the listener as granted in secure settings before the service is created, as the
        // system does.
        Settings.Secure.putString(
            RuntimeEnvironment.getApplication().contentResolver, "enabled_notification_listeners",
            ComponentName(RuntimeEnvironment.getApplication(), NotificationListenerService::class.java).flattenToString()
        )
        return Robolectric.buildService(NotificationListenerService::class.java).create()
    }

    fun runStartRequests(listener: ServiceController<NotificationListenerService>) {
        val application = shadowOf(RuntimeEnvironment.getApplication())
        // Drains every queued start. The listener's starts go to it, and starts for other services
        // are discarded.
        while (true) {
            val intent = application.nextStartedService ?: return
            if (intent.component?.className == NotificationListenerService::class.java.name) {
                // flags 0 and startId 1 for every start.
                listener.withIntent(intent).startCommand(0, 1)
            }
        }
    }

    /** Runs the main looper, and lets the app's background work go on, until condition holds. */
    fun waitFor(condition: () -> Boolean) {
        // 500 rounds of 20 ms allow about 10 s before the timeout.
        repeat(500) {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            // The sleep lets background coroutines progress off the main looper.
            Thread.sleep(20)
        }
        throw AssertionError("timed out")
    }
}
