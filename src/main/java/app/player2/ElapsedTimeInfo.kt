/*
 * Holds a playback position in milliseconds and its printed form, plus an optional total duration
 * and its printed form.
 */
package app.player2

data class ElapsedTimeInfo(
    val elapsedTimeMs: Int,
    val formattedElapsedTime: String,
    val durationMs: Int?,
    val formattedDuration: String?
) {
    override fun toString(): String {
        return "TrackPlayerElapsedTimeInfo(elapsedTimeMs=$elapsedTimeMs, formattedElapsedTime=$formattedElapsedTime, durationMs=$durationMs, formattedDuration=$formattedDuration)"
    }
}
