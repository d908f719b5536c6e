/*
 * Supplies playback queue tracks for a playlist, taking them from a remote fetch when online and
 * from locally synced playlist tracks when offline. Online paths call produceForConnection on the
 * connection mode to fetch through the channel playlist repository. Offline paths first require
 * the content manager to make the playlist available offline, then sync its tracks from the
 * playlist repository. Both produce paths hand tracks to fulfill inside produceTracks and turn a
 * ResultException raised there into a returned Failure. On a switch to online mode, the cached
 * offline track state is emptied and the tracks after the current one are replaced with freshly
 * fetched ones.
 */
package app.coroutine

import analytics.CrashlyticsLogger
import app.artwork.ResolvedPlaylistContent
import app.connectivity2.AppConnectivityModeManager
import app.connectivity2.ConnectedMode
import app.connectivity2.OnlineModeConnected
import app.coroutines.PreferredQualitySettingsRepo
import app.offline.cleanup.OfflineContentManager
import app.playlist.ChannelPlaylistRepository
import app.playlist.PlaylistRepository
import app.playlists.Playlist
import app.resolve.Failure
import app.resolve.Result
import app.resolve.failureOf
import app.util.getOrDefault
import app.resolve.ResultException
import app.resolve.Success
import app.resolve.getOrThrow
import app.util2.AppUtils.nullIfEmpty

/**
 * Produces queue tracks for a playlist. Online, they come from onlineTracksRepo. Offline, they
 * come from offlineTracksRepo once the playlist is made available. content must be a
 * ResolvedPlaylistContent, or each method fails on the cast.
 */
class PlaylistTracksProducer(
    val onlineTracksRepo: ChannelPlaylistRepository,
    val offlineModeContentManager: OfflineContentManager,
    val offlineTracksRepo: PlaylistRepository,
    connectivityModeManager: AppConnectivityModeManager,
    preferredQualitySettingsRepo: PreferredQualitySettingsRepo,
    crashAnalytics: CrashlyticsLogger
) : TrackProducer(
    "PlaylistTracksProducer",
    connectivityModeManager,
    preferredQualitySettingsRepo,
    crashAnalytics
) {
    /**
     * Runs with the online connection as receiver, which is what makes the bare
     * produceForConnection call below available.
     */
    override suspend fun OnlineModeConnected.onConnectivityChanged() {
        // Drop the cached offline tracks.
        val trackCache = offlineTracksRepo.playlistStateDataSource
        trackCache.dataSource.debug("Clear.")
        // The cached state is reset before the fetch, so it stays empty even when the fetch fails.
        trackCache.state = emptySet()
        val autoSave = (content as ResolvedPlaylistContent).playlist
        val savePath = produceForConnection { onlineTracksRepo.fetchRemotePlaylist(autoSave, it) }
        // A failed fetch falls back to an empty list, nulls are dropped, and nullIfEmpty turns an
        // empty list into null; for example, a fetch returning [null, null] ends as null and no
        // transform is applied.
        val emptySet = savePath.getOrDefault(emptyList()).filterNotNull().nullIfEmpty()
        if (emptySet != null) {
            logger.debug("Switched from offline mode to online mode playback, replacing tracks after current.")
            applyTransform(ReplaceAfterCurrent(emptySet))
        }
    }

    override suspend fun replenishOnline(mode: OnlineModeConnected): Result<List<Track?>> {
        val playlist = (content as ResolvedPlaylistContent).playlist
        // The returned list may hold null entries; produceOnline strips them before fulfilling.
        return mode.produceForConnection { onlineTracksRepo.fetchRemotePlaylist(playlist, it) }
    }

    override suspend fun produceOffline(
        connected: ConnectedMode,
        source: TracksRequestHolder
    ): Result<Unit> {
        return try {
            // This transform is applied before any track is produced, even if production later
            // fails.
            applyTransform(OfflineTrackModes.notOffline)
            // A ResultException raised while producing is caught below and returned as a Failure
            // carrying its originalException.
            val produced = produceTracks(source) { fulfill(replenishOffline(connected).getOrThrow()) }
            // A null from produceTracks means no tracks were requested, which still counts as
            // Success.
            if (produced == null) {
                logger.debug("offline start: no tracks needed at this time.")
            }
            Success(Unit)
        } catch (e: ResultException) {
            failureOf(e.originalException)
        }
    }

    override suspend fun replenishOffline(
        connected: ConnectedMode
    ): Result<List<Track>> {
        return loadOfflineTracks((content as ResolvedPlaylistContent).playlist)
    }

    override suspend fun produceOnline(
        connected: OnlineModeConnected,
        source: TracksRequestHolder
    ): Result<Unit> {
        return try {
            // Null tracks are filtered out here because fulfill receives a non-null list.
            val produced = produceTracks(source) { fulfill(replenishOnline(connected).getOrThrow().filterNotNull()) }
            if (produced == null) {
                logger.debug("online start: no tracks needed at this time.")
            }
            Success(Unit)
        } catch (e: ResultException) {
            failureOf(e.originalException)
        }
    }

    suspend fun loadOfflineTracks(playlist: Playlist): Result<List<Track>> {
        return try {
            val result = offlineModeContentManager.ensureOfflineAvailable(
                ResolvedPlaylistContent(playlist)
            )
            // Success falls through; Failure is rethrown as ResultException and converted by the
            // catch below; any other Result type throws NoWhenBranchMatchedException, which this
            // catch does not handle.
            when (result) {
                is Success<*> -> {
                }
                is Failure -> {
                    throw ResultException(result.throwable)
                }
                else -> {
                    throw NoWhenBranchMatchedException()
                }
            }
            // Tracks are synced only after offline availability succeeded.
            Success(offlineTracksRepo.syncPlaylistTracks(playlist))
        } catch (e: ResultException) {
            failureOf(e.originalException)
        }
    }
}
