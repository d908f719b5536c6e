/*
 * Checks that EventLogger passes event names to EventTracker only while SensorSettings.isEnabled
 * is true, with or without attributes.
 */
package analytics

import app.common.EventTracker
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Test
import sensors.SensorSettings

class EventLoggerTest {
    /**
     * The flag is static state shared with other tests, so it is turned back on after each one.
     */
    @After
    fun enable() {
        SensorSettings.isEnabled = true
    }

    @Test
    fun eventsAreTrackedOnlyWhileTrackingIsOn() {
        val tracked = EventTracker.getInstance().trackedNames
        // The tracker is a shared instance, so its list is cleared first and entries from earlier
        // tests cannot leak into the assertions.
        tracked.clear()
        SensorSettings.isEnabled = false
        EventLogger().logEvent("Play", mapOf("channel" to "jazz"))
        assertEquals(emptyList<String>(), tracked)

        SensorSettings.isEnabled = true
        EventLogger().logEvent("Play", null)
        assertEquals(listOf("Play"), tracked)
    }
}
