/*
 * Sends analytics events to Amplitude, using an API key read from the app's settings repository
 * when the service is constructed. Both sendEvent overloads forward the event's name, one of them
 * with string properties.
 */
package com.obmezo.silentshield.Services

import android.content.Context

import com.amplitude.android.Amplitude
import com.amplitude.android.Configuration
import com.obmezo.silentshield.AnalyticsEvents
import com.obmezo.silentshield.Interfaces.IAnalytics
import com.obmezo.silentshield.SilentShield

import kotlinx.coroutines.async
import kotlinx.coroutines.runBlocking

class AnalyticsService(
    context: Context
) : IAnalytics {
    private val tracker: Amplitude

    init {
        val app = context.applicationContext as SilentShield
        var apiKey = ""
        // Blocks the constructing thread until the repository returns the key, so construction
        // waits on that read.
        runBlocking {
            val promise = async {
                app.settingsRepository.getAmplitudeApiKey()
            }
            apiKey = promise.await()
        }
        val config = Configuration (
            apiKey = apiKey,
            context = context
        )
        tracker = Amplitude(config)
    }

    override fun sendEvent (event: AnalyticsEvents) {
        tracker.track(event.event)
    }

    override fun sendEvent (event: AnalyticsEvents, data: Map<String, String?> ) {
        tracker.track(event.event, data)
    }
}
