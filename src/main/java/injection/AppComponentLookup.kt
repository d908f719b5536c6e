package injection

import android.content.Context
import app.di.AppComponent
import hb.AppComponents

/** The application's graph, reached from any context of the app. */
fun Context.findAppComponent(): AppComponent = AppComponents.from(this)
fun androidx.fragment.app.Fragment.findAppComponent(): AppComponent = requireContext().findAppComponent()
