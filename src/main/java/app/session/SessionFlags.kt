package app.session

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Switches of the session; off until set.
 */
object SessionFlags {
    val queryEnabled = AtomicBoolean()
}
