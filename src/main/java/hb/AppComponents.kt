package hb

import android.content.Context
import app.di.AppComponent
import com.obrezo.app.ObreZoApplication

/** The application's component, reached from any context of the app. */
object AppComponents {
    fun from(context: Context): AppComponent = (context.applicationContext as ObreZoApplication).appComponent
}
