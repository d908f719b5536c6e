/*
 * Provider whose duration is the unplayed playable duration; the total playable duration is
 * carried alongside.
 */
package app.offline.cleanup

import org.joda.time.Duration

data class AllCompleted(
    val playableDuration: Duration,
    val unplayedPlayableDuration: Duration,
) : PlaybackDurationProvider {

    override fun getDuration() = unplayedPlayableDuration
}
