package com.obmezo.silentshield.Room

import kotlinx.coroutines.flow.Flow

// By abstracting access to multiple data sources, the repository provides a clean API for
// the rest of the app to interact with the data -- In our case, it is between the ViewModel and the SQL database
class ListRepository (private val listDao: ListDAO) {
    val items: Flow<List<ListEntity>> = listDao.getItems()

    /**
     * The DAO call blocks, and suspend does not switch threads, so callers must already be off the
     * main thread.
     */
    suspend fun getWhitelist(): List<String> = listDao.getWhitelist()

    suspend fun insert(item: ListEntity) {
        listDao.insert(item)
    }

    suspend fun delete(item: ListEntity) {
        listDao.delete(item)
    }
}
