/*
 * Room queries that stream the block log newest first and set needToBlock by URL.
 */
package com.obmezo.silentshield.Room

import androidx.room.Dao
import androidx.room.Query
import com.obmezo.silentshield.Models.BlockLogItem
import kotlinx.coroutines.flow.Flow

@Dao
interface BlockLogDAO {

    @Query("SELECT * from blocklog_table ORDER BY id DESC")
    fun getBlockLogItems(): Flow<List<BlockLogItem>>

    /**
     * Rows match by URL, not by id.
     */
    @Query("UPDATE blocklog_table SET needToBlock = :needToBlock WHERE URL = :url")
    suspend fun updateItem(url: String, needToBlock: Boolean)
}
