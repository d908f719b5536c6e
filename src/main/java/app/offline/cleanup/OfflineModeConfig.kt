/*
 * Immutable holder for minimum, maximum and default buffer durations.
 */
package app.offline.cleanup

import org.joda.time.Duration

data class OfflineModeConfig(

    val bufferMinDuration: Duration,

    val bufferMaxDuration: Duration,

    val bufferDefaultDuration: Duration,
)
