package com.obmezo.silentshield.Interfaces

import com.obmezo.silentshield.AnalyticsEvents

interface IAnalytics {
    fun sendEvent(event: AnalyticsEvents)

    /**
     * Adds key-value parameters to the event; a value may be null.
     */
    fun sendEvent(event: AnalyticsEvents, data: Map<String, String?>)
}
