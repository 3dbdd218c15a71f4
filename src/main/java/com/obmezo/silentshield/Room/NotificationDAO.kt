package com.obmezo.silentshield.Room

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
interface NotificationDAO {

    // IGNORE, since the outer statement's conflict algorithm overrides the INSERT OR IGNORE of the
    // triggers that it fires; REPLACE would reset the list's choice for the domain
    @Insert(onConflict = OnConflictStrategy.IGNORE)
    suspend fun insert(notification: NotificationEntity)

    @Query("SELECT * from notifications_table ORDER BY dateTime DESC")
    fun getNotifications(): Flow<List<NotificationEntity>>

    @Delete
    suspend fun deleteNotification(notificationEntity: NotificationEntity)

    @Query("DELETE FROM notifications_table")
    suspend fun deleteNotifications()

    /**
     * Despite the name, this writes every field of the entity back to the row with the same id;
     * nothing is deleted.
     */
    @Update
    suspend fun deleteByUser(notification: NotificationEntity)

    /**
     * Hides all rows; cleanup removes them only after they are synced.
     */
    @Query("UPDATE notifications_table SET isDeletedByUser = 1")
    suspend fun deleteAllByUser()

    /**
     * An empty list matches no rows.
     */
    @Query("UPDATE notifications_table SET isSynced = 1 WHERE GUID IN (:GUIDs)")
    suspend fun setIsSynced(GUIDs: List<String>)

    // this is to prevent getPendingNotifications from selecting notifications that already have a sync in progress
    @Query("UPDATE notifications_table SET isSyncStarted = 1 WHERE GUID IN (:GUIDs)")
    fun setIsSyncStarted(GUIDs: List<String>)

    // select the pending notifications
    @Query("SELECT * FROM notifications_table WHERE isSynced != 1 AND isSyncStarted != 1 LIMIT :limit OFFSET :offset")
    fun getPendingNotifications(limit: Int, offset: Int): List<NotificationEntity>

    /**
     * Same filter as the paged version, but returns every pending row at once.
     */
    @Query("SELECT * FROM notifications_table WHERE isSynced != 1 AND isSyncStarted != 1")
    fun getPendingNotifications(): List<NotificationEntity>

    /**
     * Counts all rows, including those hidden by the user.
     */
    @Query("SELECT count(*) FROM notifications_table")
    fun getNotificationsCount(): Flow<Int>

    // This will keep the database organized and small enough
    @Query("DELETE FROM notifications_table WHERE isSynced = 1 AND isDeletedByUser = 1")
    suspend fun cleanup()
}
