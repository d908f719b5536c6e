/*
 * Stateless singleton provider whose duration is always zero.
 */
package app.offline.cleanup

import org.joda.time.Duration

data object Empty : PlaybackDurationProvider { override fun getDuration(): Duration = Duration.ZERO }
