/*
 * Wraps BlockLogDAO, exposing its live block log and writing needToBlock changes.
 */
package com.obmezo.silentshield.Room

import com.obmezo.silentshield.Models.BlockLogItem
import kotlinx.coroutines.flow.Flow

class BlockLogRepository (private val blockLogDao: BlockLogDAO) {
    val blockLogItems: Flow<List<BlockLogItem>> = blockLogDao.getBlockLogItems()

    suspend fun update(item: BlockLogItem) {
        // Only the URL and needToBlock of item are used.
        blockLogDao.updateItem(item.URL, item.needToBlock)
    }
}
