/*
 * Bundles the playback collaborators into one holder with no logic of its own apart from an
 * initialized flag. These cover performance and session tracking, playlists and favorites, listen
 * history, scheduled events, cast and the PlaybackManager.
 */
package playback

import app.member.ListenHistorySyncer
import cast.CastRemotePlayer
import app.model2.ScheduledEventNotifier
import app.playback.monitor.OfflineTrackPlayedWatcher
import app.playback.monitor.ParallelStreamingDetector
import app.playlists.FavoritesPlaylistManager
import playsession.PlaySessionTracker
import reporting.PerformanceReportingManager

class PlaybackComponents(
   val performanceMonitor: PerformanceMonitor,
   val playSessionTracker: PlaySessionTracker,
   val playlistPlaybackWatcher: PlaylistPlaybackWatcher,
   val favoritesPlaylistManager: FavoritesPlaylistManager,
   val listenHistoryManager: ListenHistorySyncer,
   val offlineTrackPlayedWatcher: OfflineTrackPlayedWatcher,
   val scheduledEventNotifier: ScheduledEventNotifier,
   val parallelStreamingDetector: ParallelStreamingDetector,
   val performanceReportingManager: PerformanceReportingManager,
   val duplicatedRemotePlayer: CastRemotePlayer,
   val playbackManager: PlaybackManager,
) {
    /**
     * Starts false and is a public var, so any holder of the instance can change it.
     */
    var initialized = false
}
