/*
 * Turns accelerometer readings into a shake signal. The three axes of each event are divided by
 * standard gravity and combined into one magnitude, and a reading above the threshold calls
 * initAnalytics on the dispatcher that was set.
 */
package sensors

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import app.bridge.CallbackDispatcher
import crashguard.CrashReporter
import kotlin.math.sqrt

class ShakeDetector : SensorEventListener {

    @JvmField
    var sensorCallback: CallbackDispatcher? = null

    override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        if (CrashReporter.isDisabled(this)) return
        try {
            // noop
        } catch (t: Throwable) {
            CrashReporter.handleThrowable(t, this)
        }
    }

    override fun onSensorChanged(event: SensorEvent) {
        if (CrashReporter.isDisabled(this)) return
        try {
            // Events are ignored while no dispatcher is set; the event needs at least three
            // values.
            val cb = sensorCallback ?: return
            val x = (event.values[0] / SensorManager.GRAVITY_EARTH).toDouble()
            val y = (event.values[1] / SensorManager.GRAVITY_EARTH).toDouble()
            val z = (event.values[2] / SensorManager.GRAVITY_EARTH).toDouble()
            // The magnitude is in units of g; for example, (19.6, 9.8, 9.8) m/s² gives about 2.45
            // g, which counts as a shake.
            val g = sqrt((x * x) + (y * y) + (z * z))
            // A total acceleration above 2.3 g counts as a shake
            if (g > 2.3) {
                cb.initAnalytics()
            }
        } catch (t: Throwable) {
            CrashReporter.handleThrowable(t, this)
        }
    }
}
