/*
 * A content row with its playable duration, eventual unplayed duration and count of incomplete
 * tracks.
 */
package app.offline2

data class OfflineContentWithPlayableAndEventualDuration(
    val offlineContent: OfflineContentEntity,
    val playableDurationSeconds: Long,
    val eventualUnplayedDurationSeconds: Long,
    val incompleteCount: Long
)
