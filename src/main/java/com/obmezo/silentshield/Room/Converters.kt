/*
 * Lets Room store Date values as epoch-millisecond Long columns and read them back, keeping null
 * as null.
 */
package com.obmezo.silentshield.Room

import androidx.room.TypeConverter
import java.util.Date

class Converters {
    @TypeConverter
    fun fromTimestamp(value: Long?): Date? {
        return value?.let { Date(it) }
    }

    @TypeConverter
    fun dateToTimestamp(date: Date?): Long? {
        return date?.time
    }
}
