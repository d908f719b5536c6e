/*
 * Pairs an offline track with whether it was played and its download state.
 */
package app.offline.cleanup

import app.channel.state.OfflineTrack

data class OfflineTrackWithPlayedState(
    val track: OfflineTrack,
    val wasPlayed: Boolean,
    val downloadState: DownloadState,
)
