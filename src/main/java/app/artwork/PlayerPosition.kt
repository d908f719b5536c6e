package app.artwork

import org.joda.time.Duration

/**
 * A playback [position] together with the total [duration].
 */
data class PlayerPosition(val position: Duration, val duration: Duration)
