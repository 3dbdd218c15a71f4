/*
 * Runs one notification sync through the network service as background work. It reports success if
 * the call returns and failure if it throws.
 */
package com.obmezo.silentshield.Workers

import android.app.Application
import android.content.Context

import androidx.work.CoroutineWorker
import androidx.work.WorkerParameters

import com.obmezo.silentshield.Interfaces.INetworkService

class NotificationsSyncWorker(
    appContext: Context,
    workerParams: WorkerParameters
) : CoroutineWorker(appContext, workerParams) {

    private val service : INetworkService = INetworkService.create()

    override suspend fun doWork(): Result {
        return try {
            service.syncNotifications(applicationContext as Application)
            Result.success()
        } catch (e: Throwable) {
            Result.failure()
        }
    }

}
