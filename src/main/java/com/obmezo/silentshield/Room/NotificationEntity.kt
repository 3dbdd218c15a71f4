/*
 * Room row for one notification: its text, optional icon and image bytes, time, browser and
 * domain, plus flags for user deletion, sync start and sync completion.
 */
package com.obmezo.silentshield.Room

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import java.util.Date

/**
 * There is no index on GUID or domain, so the same value can appear in many rows, and an id of 0
 * on insert lets SQLite assign the key.
 */
@Entity(tableName = "notifications_table")
data class NotificationEntity (
    @PrimaryKey(autoGenerate = true) val id: Int,
    @ColumnInfo(name = "title") var title: String,
    @ColumnInfo(name = "description") var description: String,
    @ColumnInfo(name = "icon") var icon: ByteArray?,
    @ColumnInfo(name = "image") var image: ByteArray?,
    @ColumnInfo(name = "dateTime") val dateTime: Date,
    @ColumnInfo(name = "isDeletedByUser") var isDeletedByUser: Boolean,
    @ColumnInfo(name = "isSynced") var isSynced: Boolean,
    @ColumnInfo(name = "isSyncStarted") var isSyncStarted: Boolean,
    @ColumnInfo(name = "browser") val browser: String,
    @ColumnInfo(name = "domain") val domain: String,
    @ColumnInfo(name = "GUID") val GUID: String,
)
