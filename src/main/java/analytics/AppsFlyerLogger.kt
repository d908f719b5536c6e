/*
 * Forwards named events with parameters to the shared AppsFlyer instance using the held context.
 */
package analytics

import android.content.Context
import com.appsflyer.AppsFlyerLib

class AppsFlyerLogger(
    val context: Context
) {

    fun logEvent(name: String, params: Map<String, Any>) {
        AppsFlyerLib.getInstance().logEvent(context, name, params)
    }
}
