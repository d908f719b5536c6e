/*
 * Tracks whether the app is in the foreground. A state flow is set on resume and cleared on pause.
 * It reads false until the first resume arrives.
 */
package app.player

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.log.TaggedLogger
import kotlinx.coroutines.flow.MutableStateFlow

class ProcessLifecycleObserver : DefaultLifecycleObserver {

    private val logger = TaggedLogger("ProcessLifecycleListener")

    private val foregroundState = MutableStateFlow(false)

    val foreground = foregroundState

    override fun onPause(owner: LifecycleOwner) {
        logger.debug("App backgrounded.")
        foregroundState.value = false
    }

    override fun onResume(owner: LifecycleOwner) {
        logger.debug("App foregrounded.")
        foregroundState.value = true
    }
}
