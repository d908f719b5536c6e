package app.offline.cleanup

import org.joda.time.Duration

/**
 * Nothing downloaded, so the reported duration is always zero.
 */
data object Empty : PlaybackDurationProvider { override val duration: Duration = Duration.ZERO }
