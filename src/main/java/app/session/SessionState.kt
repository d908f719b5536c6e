package app.session

import java.util.concurrent.atomic.AtomicBoolean

/**
 * Whether a session is active; inactive until set.
 */
object SessionState {
    private val active = AtomicBoolean()

    fun isActive(): Boolean = active.get()
}
