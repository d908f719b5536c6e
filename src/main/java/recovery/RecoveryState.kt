package recovery

import org.joda.time.DateTime
import playback.PlaybackManager

/** Playback recoveries that failed in a row, and when the last one failed (PlaybackManager.recoverPlayback). */
class RecoveryState {
    /** The manager whose clock stamps each failure. */
    var owner: Any? = null
    var failures = 0
    var lastFailure: DateTime? = null

    fun failure() {
        failures++
        lastFailure = (owner as PlaybackManager).timeManager.clock.now()
    }
}
