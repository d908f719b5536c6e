/*
 * Sends events to the shared EventTracker only while SensorSettings is enabled, treating a null
 * data map as empty.
 */
package analytics

import app.common.EventTracker
import app.util.NavigationUtils
import sensors.SensorSettings

class EventLogger {
    fun logEvent(name: String, eventData: Map<String, Any?>?) {
        val properties = eventData ?: emptyMap()

        if (!SensorSettings.isEnabled) {
            return
        }

        if (name == null) {
            NavigationUtils.logError("String eventId passed to logEvent was null.")
            return
        }

        EventTracker.getInstance().track(name, 2, properties, false, false)
    }
}
