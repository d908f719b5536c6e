package app.player

import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import app.log.TaggedLogger
import my.j

class ProcessLifecycleObserver : DefaultLifecycleObserver {

    private val logger = TaggedLogger("ProcessLifecycleListener")

    private val foregroundState = j.c(false)

    /**
     * This is the same object as foregroundState, not a copy.
     */
    val foreground = foregroundState

    /**
     * Pause passes false and resume passes true; stop and start are not handled.
     */
    override fun onPause(owner: LifecycleOwner) {
        logger.debug("App backgrounded.")
        foregroundState.p(null, false)
    }

    override fun onResume(owner: LifecycleOwner) {
        logger.debug("App foregrounded.")
        foregroundState.p(null, true)
    }
}
