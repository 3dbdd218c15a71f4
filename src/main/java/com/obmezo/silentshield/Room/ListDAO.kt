package com.obmezo.silentshield.Room

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import kotlinx.coroutines.flow.Flow

// ListDAO is the interface that lists all the actions that the app can perform on the database
@Dao
interface ListDAO {
    @Query("SELECT * FROM list_table ORDER BY URL ASC")
    fun getItems(): Flow<List<ListEntity>>

    /**
     * needToBlock = 0 is false in SQLite, so this returns the URLs marked not to block.
     */
    @Query("SELECT URL FROM list_table WHERE needToBlock = 0")
    fun getWhitelist(): List<String>

    /**
     * REPLACE overwrites an existing row with the same id instead of failing.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(item: ListEntity)

    @Delete
    suspend fun delete(entity: ListEntity)
}
