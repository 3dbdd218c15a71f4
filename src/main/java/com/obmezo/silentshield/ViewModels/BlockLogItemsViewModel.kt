package com.obmezo.silentshield.ViewModels

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.obmezo.silentshield.Models.BlockLogItem
import com.obmezo.silentshield.Room.BlockLogRepository
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class BlockLogItemsViewModel(private val repository: BlockLogRepository) : ViewModel() {

    /**
     * Each domain once, newest first; null until the screen observes it.
     */
    val allItems: LiveData<List<BlockLogItem>> = repository.blockLogItems.asLiveData()

    /**
     * position indexes allItems; the change reaches what protection blocks through the list.
     */
    fun updateNeedToBlock(position: Int, needToBlock: Boolean): Job = viewModelScope.launch {
        // Before allItems has a value, or for a position past its end, the toggle is dropped
        // instead of failing.
        allItems.value?.getOrNull(position)?.let {
            // copy keeps the item's other fields; only needToBlock changes.
            repository.update(it.copy(needToBlock = needToBlock))
        }
    }
}

class BlockLogItemsViewModelFactory(private val repository: BlockLogRepository) : ViewModelProvider.Factory {
    /**
     * Returns a BlockLogItemsViewModel whatever modelClass asks for, so the cast holds only when
     * that class is requested.
     */
    @Suppress("UNCHECKED_CAST")
    override fun <T : ViewModel> create(modelClass: Class<T>): T = BlockLogItemsViewModel(repository) as T
}
