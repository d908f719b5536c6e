package com.obrezo.app

import androidx.work.Configuration
import android.app.Application
import androidx.lifecycle.ProcessLifecycleOwner
import app.player.ProcessLifecycleObserver
import app.di.AppComponent
import app.di.AppComponentBuilder
import app.offline.cleanup.OfflineModeCoordinator
import app.scope.AppCoroutineScope
import se.WidgetController

/**
 * The application. It builds the dependency graph on first use (AppComponentBuilder makes the
 * AppComponent from its modules and this application); screens, services, workers and the
 * Glide module reach the graph through [appComponent]. [widgetController] shows the player on the
 * home-screen widgets, and the player service hands it the widgets' controls.
 */
class ObreZoApplication : Application(), Configuration.Provider {

    /** WorkManager starts on first use with the default configuration (no start-up provider initialises it). */
    override val workManagerConfiguration: Configuration
        get() = Configuration.Builder().build()

    /** The graph's foreground source follows the process lifecycle from the start, and offline mode starts. */
    override fun onCreate() {
        super.onCreate()
        ProcessLifecycleOwner.get().lifecycle.addObserver(appComponent.coreConfigProvider.get() as ProcessLifecycleObserver)
        // Offline mode: log-out purge, start-up cleanup and buffer reconciliation.
        (appComponent.offlineControllerProvider.get() as OfflineModeCoordinator).startup()
        // This session's log file: its metadata is recorded and the stored logs are trimmed.
        appComponent.fileLoggerProvider.get()
    }

    val appComponent: AppComponent by lazy { AppComponentBuilder(this).invoke() }

    val widgetController: WidgetController by lazy { WidgetController(this, AppCoroutineScope()) }
}
