package com.obmezo.silentshield.Models

import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

/**
 * needToBlock is a var, so changing it alters equals and hashCode. One row of blocklog_table per
 * domain, which the triggers in MainRoomDatabase keep.
 */
@Entity(tableName = "blocklog_table", indices = [Index(value = ["URL"], unique = true)])
data class BlockLogItem(
    val URL: String = "",
    val browser: String = "",
    val notificationsCount: Int = 0,
    var needToBlock: Boolean = false,
    @PrimaryKey(autoGenerate = true) val id: Int = 0
)
