/*
 * Exposes the stored notifications as LiveData and hands each insert or delete to the repository
 * in its own coroutine, returning that Job. The deletes by position look up the entity in the list
 * observers last received.
 */
package com.obmezo.silentshield.ViewModels

import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope

import com.obmezo.silentshield.Room.NotificationEntity
import com.obmezo.silentshield.Room.NotificationRepository

import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

class NotificationsViewModel(private val repository: NotificationRepository): ViewModel() {

    val allNotifications: LiveData<List<NotificationEntity>> = repository.notifications.asLiveData()

    fun insert(notification: NotificationEntity): Job = viewModelScope.launch {
        repository.insert(notification)
    }

    fun deleteNotification(position: Int): Job = viewModelScope.launch {
        // With no list loaded yet, value is null and nothing is deleted. A position outside the
        // list throws inside the coroutine.
        allNotifications.value?.get(position)?.let {
            repository.deleteNotification(it)
        }
    }

    fun deleteNotifications(): Job = viewModelScope.launch {
        repository.deleteNotifications()
    }

    fun deleteByUser(position: Int): Job = viewModelScope.launch {
        allNotifications.value?.get(position)?.let { notification ->
            notification.isDeletedByUser = true
            repository.deleteByUser(notification)
        }
    }


    fun deleteAllByUser(): Job = viewModelScope.launch {
        repository.deleteAllByUser()
    }


}
