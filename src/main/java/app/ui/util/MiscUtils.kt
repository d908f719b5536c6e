package app.ui.util

import android.content.Context
import android.content.Intent

object MiscUtils {
    /** An intent that asks the player service to stop. */
    @JvmStatic
    fun createStopIntent(context: Context): Intent =
        Intent("TrackPlayerService.ACTION_STOP_SERVICE").setClassName(context, "com.obrezo.app.TrackPlayerService")
}
