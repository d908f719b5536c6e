package com.obrezo.app

import android.app.Application
import androidx.lifecycle.ProcessLifecycleOwner
import app.player.ProcessLifecycleObserver
import app.di.AppComponent
import app.ui.content.FunctionDispatcher

/**
 * The application. It builds the dependency graph on first use (FunctionDispatcher case 28 makes
 * the AppComponent from its modules and this application); screens, services, workers and the
 * Glide module reach the graph through [appComponent].
 */
class ObreZoApplication : Application() {

    /** The graph's foreground source follows the process lifecycle from the start. */
    override fun onCreate() {
        super.onCreate()
        ProcessLifecycleOwner.get().lifecycle.addObserver(appComponent.coreConfigProvider.get() as ProcessLifecycleObserver)
    }

    val appComponent: AppComponent by lazy { FunctionDispatcher(this, 28).invoke() as AppComponent }
}
