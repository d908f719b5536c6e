/*
 * A queued state that reports its unplayed playable duration, not the total.
 */
package app.offline.cleanup

import org.joda.time.Duration

internal data class Queued(
    val playableDuration: Duration,
    val unplayedPlayableDuration: Duration,
) : PlaybackDurationProvider {
    override fun getDuration(): Duration = unplayedPlayableDuration
}
