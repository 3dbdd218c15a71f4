package com.obmezo.silentshield

import com.obmezo.silentshield.Interfaces.IAnalytics
import com.obmezo.silentshield.Interfaces.ISubscriptions
import com.obmezo.silentshield.Services.AnalyticsService
import com.obmezo.silentshield.Services.SubscriptionsService
import org.koin.android.ext.koin.androidContext
import org.koin.dsl.module

/**
 * Both services are built once, with the application as their context, on first request.
 */
val appModule = module {
    // single builds one instance per Koin start, so everything that resolves IAnalytics or
    // ISubscriptions shares it until Koin stops.
    single<IAnalytics> { AnalyticsService(androidContext()) }
    single<ISubscriptions> { SubscriptionsService(androidContext()) }
}
