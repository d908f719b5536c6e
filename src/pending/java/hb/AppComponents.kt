package hb

import android.content.Context
import app.di.AppComponent
import com.obrezo.app.ObreZoApplication

/** Reaches the application's dependency graph from any context (the share chooser's receiver uses it). */
object AppComponents {
    fun from(context: Context): AppComponent = (context.applicationContext as ObreZoApplication).appComponent
}
