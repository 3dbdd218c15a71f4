/*
 * Application class that owns the app-wide coroutine scopes, the Room database, its repositories
 * and the network service, and starts Koin dependency injection when the process starts. Callers
 * get these objects from the Application instance. The database opens only on first access to any
 * repository, and all repositories share that one instance.
 */
package com.obmezo.silentshield

import android.app.Application
import com.obmezo.silentshield.Interfaces.INetworkService
import com.obmezo.silentshield.Room.BlockLogRepository
import com.obmezo.silentshield.Room.ListRepository
import com.obmezo.silentshield.Room.MainRoomDatabase
import com.obmezo.silentshield.Room.NotificationRepository
import com.obmezo.silentshield.Room.SettingsRepository
import com.obmezo.silentshield.Room.UserRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import org.koin.android.ext.koin.androidContext
import org.koin.android.ext.koin.androidLogger
import org.koin.core.context.startKoin

class SilentShield : Application() {
    /**
     * SupervisorJob means a failed child coroutine does not cancel its siblings. With no
     * dispatcher given, the default dispatcher is used.
     */
    val applicationScope = CoroutineScope(SupervisorJob())
    /**
     * This scope runs on the IO dispatcher with a plain Job, so one failing child cancels the
     * whole scope.
     */
    val IOScope = CoroutineScope(Dispatchers.IO)

    /**
     * Lazy, so the database is not opened until a repository is first read. The database receives
     * applicationScope.
     */
    private val database by lazy { MainRoomDatabase.getDatabase(this, applicationScope) }
    val notificationRepository by lazy { NotificationRepository(database.notificationDao()) }
    val listRepository by lazy { ListRepository(database.listDao()) }
    val blockLogRepository by lazy { BlockLogRepository(database.blockLogDao()) }
    val userRepository by lazy { UserRepository(database.userDao()) }
    val settingsRepository by lazy { SettingsRepository(database.settingsDao()) }

    /**
     * Built when the Application object is constructed, before onCreate runs.
     */
    val networkService = INetworkService.create()

    override fun onCreate() {
        super.onCreate()

        // Koin starts here, so anything resolved through Koin before onCreate runs would fail.
        startKoin {
            androidLogger()
            androidContext(this@SilentShield)
            modules(appModule)
        }
    }
}
