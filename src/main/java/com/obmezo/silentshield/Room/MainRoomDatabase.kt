package com.obmezo.silentshield.Room

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import androidx.room.TypeConverters
import androidx.room.migration.Migration
import androidx.sqlite.db.SupportSQLiteDatabase
import com.obmezo.silentshield.Models.BlockLogItem
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

// entities represent the tables in the database
// the database handles all of the persistence and API connection to the SQL database from here
// don't forget to increment the version number when adding new columns or tables. Otherwise, the app will crash.
@Database(entities = [ListEntity::class, BlockLogItem::class, SettingsEntity::class, UserEntity::class, NotificationEntity::class], version = 2, exportSchema = false)
@TypeConverters(Converters::class)
abstract class MainRoomDatabase : RoomDatabase() {

    abstract fun listDao(): ListDAO
    abstract fun blockLogDao(): BlockLogDAO
    abstract fun settingsDao(): SettingsDAO
    abstract fun userDao(): UserDAO
    abstract fun notificationDao(): NotificationDAO

    // there is only one database, which is why it is a singleton
    companion object {
        @Volatile
        private var INSTANCE: MainRoomDatabase? = null

        fun getDatabase(context: Context, scope: CoroutineScope): MainRoomDatabase {
            // return the existing instance, otherwise build it under the lock unless another
            // thread has built it meanwhile
            return INSTANCE ?: synchronized(this) {
                INSTANCE?.let { return it }
                // applicationContext keeps the singleton from holding an Activity. The file name
                // must stay the same, or existing data is no longer found.
                val instance = Room.databaseBuilder(
                    context.applicationContext,
                    MainRoomDatabase::class.java,
                    "room_database"
                )
                    .addCallback(MainRoomDatabaseCallback(scope))
                    .addMigrations(MIGRATION_1_2)
                    .build()
                // Once this is published, later callers return early without taking the lock.
                INSTANCE = instance
                return instance
            }
        }

        /**
         * Brings version-1 files up to version 2 by adding settings_table with one default row.
         * New installs get the row from onCreate instead, since migrations run only on upgrade.
         */
        private val MIGRATION_1_2 = object : Migration(1, 2) {
            override fun migrate(database: SupportSQLiteDatabase) {
                // create the new settings table
                database.execSQL("CREATE TABLE settings (" +
                        "supportEmail TEXT NOT NULL, " +
                        "adaptyApiKey TEXT NOT NULL, " +
                        "amplitudeApiKey TEXT NOT NULL, " +
                        "PRIMARY KEY(`supportEmail`)); ")

                // initialize the settings table with the default values
                database.execSQL("INSERT INTO settings VALUES (\"support@mailbox.example\", \"ADAPTY_API_KEY_PLACEHOLDER\", \"AMPLITUDE_API_KEY_PLACEHOLDER\")")
            }
        }
    }

    // the callback to be used when the database is created
    private class MainRoomDatabaseCallback(
        private val scope: CoroutineScope
    ) : Callback() {
        /**
         * Runs only when the database file is first created, not on upgrade.
         */
        override fun onCreate(db: SupportSQLiteDatabase) {
            super.onCreate(db)
            // Seeding is skipped while INSTANCE is null. The SQL goes through db, the connection
            // being created.
            // The seed runs before the first query can read the still empty settings.
            INSTANCE?.let { database ->
                run {
                    // create the trigger if it does not already exist
                    db.execSQL("CREATE TRIGGER IF NOT EXISTS add_url_after_insert_notification " +
                            "AFTER INSERT ON notifications_table " +
                            "BEGIN " +
                            "INSERT OR IGNORE INTO list_table(URL, needToBlock) " +
                            "VALUES (NEW.DOMAIN, 1); " +
                            "END;"
                    )

                    // the block log keeps one row per domain: its browser, its count and the
                    // list's choice, and a switch in the log changes that choice in the list
                    db.execSQL("CREATE TRIGGER IF NOT EXISTS add_blocklog_after_insert_notification " +
                            "AFTER INSERT ON notifications_table " +
                            "BEGIN " +
                            "INSERT OR IGNORE INTO blocklog_table(URL, browser, notificationsCount, needToBlock) " +
                            "VALUES (NEW.domain, NEW.browser, 0, " +
                            "COALESCE((SELECT needToBlock FROM list_table WHERE URL = NEW.domain), 1)); " +
                            "UPDATE blocklog_table SET notificationsCount = notificationsCount + 1 WHERE URL = NEW.domain; " +
                            "END;"
                    )
                    db.execSQL("CREATE TRIGGER IF NOT EXISTS update_list_after_update_blocklog " +
                            "AFTER UPDATE OF needToBlock ON blocklog_table " +
                            "BEGIN " +
                            "UPDATE list_table SET needToBlock = NEW.needToBlock WHERE URL = NEW.URL; " +
                            "END;"
                    )

                    // initialize the settings table with the default values
                    db.execSQL("INSERT OR IGNORE INTO settings VALUES (\"support@mailbox.example\", \"ADAPTY_API_KEY_PLACEHOLDER\", \"AMPLITUDE_API_KEY_PLACEHOLDER\")")
                }
            }
        }
    }
}
