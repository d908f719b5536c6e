package features

import java.util.concurrent.atomic.AtomicBoolean

/** Tells whether the display metrics are known yet; image priming waits for them. */
class DisplayMetricsHolder {
    val available = AtomicBoolean(false)
}
