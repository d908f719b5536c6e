/*
 * A content row with the summed playable and unplayed playable track durations, as getTotals
 * returns it.
 */
package app.offline2

data class OfflineContentWithPlayableAndUnplayedDuration(
    val offlineContent: OfflineContentEntity,
    val playableDurationSeconds: Long,
    val unplayedPlayableDurationSeconds: Long
)
