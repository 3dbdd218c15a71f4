package com.obmezo.silentshield.Room

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey

// specify attributes of the list entity that will eventually be entered into the SQLite database
@Entity(tableName = "list_table", indices = [Index(value = ["URL"], unique = true)])
data class ListEntity (
    @PrimaryKey(autoGenerate = true) val id: Int,
    @ColumnInfo(name = "URL") val URL: String,
    @ColumnInfo(name = "needToBlock") val needToBlock: Boolean,
)
