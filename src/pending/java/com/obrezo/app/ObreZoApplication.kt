package com.obrezo.app

import android.app.Application
import app.di.AppComponent
import app.ui.content.FunctionDispatcher

/**
 * The application. It builds the dependency graph on first use (FunctionDispatcher case 28 makes
 * the AppComponent from its modules and this application); screens, services, workers and the
 * Glide module reach the graph through [appComponent].
 */
class ObreZoApplication : Application() {

    val appComponent: AppComponent by lazy { FunctionDispatcher(this, 28).invoke() as AppComponent }
}
