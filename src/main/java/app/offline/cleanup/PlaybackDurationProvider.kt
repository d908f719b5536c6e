/*
 * A sealed set of types, each reporting one playback length as a Joda Duration.
 */
package app.offline.cleanup

import org.joda.time.Duration

sealed interface PlaybackDurationProvider {
    fun getDuration(): Duration
}
