/*
 * Same shape as AllCompleted: reports the unplayed playable duration, keeping total playable
 * duration alongside.
 */
package app.offline.cleanup

import org.joda.time.Duration

data class Downloading(
    val playableDuration: Duration,
    val unplayedPlayableDuration: Duration,
) : PlaybackDurationProvider {

    override fun getDuration() = unplayedPlayableDuration
}
