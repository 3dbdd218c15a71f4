/*
 * Passes notification reads and writes straight to the DAO it is given, adding no logic of its
 * own. The list and count are flows taken once at construction, while the other calls insert,
 * delete, clean up or mark notifications by id. Both pending reads are plain functions, so they
 * run on the caller's thread.
 */
package com.obmezo.silentshield.Room

import kotlinx.coroutines.flow.Flow

class NotificationRepository(private val notificationDao: NotificationDAO) {
    val notifications: Flow<List<NotificationEntity>> = notificationDao.getNotifications()
    val notificationsCount: Flow<Int> = notificationDao.getNotificationsCount()

    suspend fun insert(notification: NotificationEntity) {
        notificationDao.insert(notification)
    }

    suspend fun deleteNotification(notification: NotificationEntity) {
        notificationDao.deleteNotification(notification)
    }

    suspend fun deleteNotifications() {
        notificationDao.deleteNotifications()
    }

    suspend fun deleteByUser(notification: NotificationEntity) {
        notificationDao.deleteByUser(notification)
    }

    suspend fun deleteAllByUser() {
        notificationDao.deleteAllByUser()
    }

    suspend fun cleanup() {
        notificationDao.cleanup()
    }

    suspend fun setIsSynced(notificationIdList: List<String>) {
        notificationDao.setIsSynced(notificationIdList)
    }

    fun getPendingNotifications(): List<NotificationEntity> {
        return notificationDao.getPendingNotifications()
    }

    // Pages of 5 pending notifications starting at offset
    fun getPendingNotifications(offset: Int): List<NotificationEntity> {
        // The page size is fixed here, so callers stepping through pages pass offsets 0, 5, 10 and
        // so on.
        return notificationDao.getPendingNotifications(5, offset)
    }

    suspend fun setIsSyncStarted(notificationIdList: List<String>) {
        notificationDao.setIsSyncStarted(notificationIdList)
    }
}
