/*
 * A failure state that reports zero playback duration.
 */
package app.offline.cleanup

import org.joda.time.Duration

internal data object OverallFailure : PlaybackDurationProvider {
    override fun getDuration(): Duration = Duration.ZERO
}
