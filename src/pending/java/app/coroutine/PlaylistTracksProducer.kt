package app.coroutine

import analytics.CrashlyticsLogger
import app.artwork.ResolvedPlaylistContent
import app.connectivity2.AppConnectivityModeManager
import app.connectivity2.OfflineMode
import app.connectivity2.OnlineMode
import app.coroutines.PreferredQualitySettingsRepo
import app.events.SubscriptionMapping
import app.offline.cleanup.OfflineContentManager
import app.playlist.ChannelPlaylistRepository
import app.playlist.PlaylistRepository
import app.playlists.Playlist
import app.resolve.Failure
import app.resolve.ResultException
import app.resolve.Success
import app.util2.AppUtils

/**
 * Produces queue tracks for a playlist. Online, they come from onlineTracksRepo. Offline, they
 * come from offlineTracksRepo once the playlist is made available. getContent() must be a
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
    override suspend fun onSwitchedToOnlineMode(mode: OnlineMode) {
        // Drop the cached offline tracks.
        val trackCache = offlineTracksRepo.trackCache
        trackCache.logger.d("Clear.")
        // Cleared before the online fetch so offline-cached tracks are not reused after the
        // switch.
        trackCache.cachedTracks = lx.f0_2.a
        val autoSave = (getContent() as ResolvedPlaylistContent).playlist
        val savePath = produceForConnection(mode) { onlineTracksRepo.getTracks(autoSave) }
        // A failed fetch and an empty one both give null here, and both leave the queue untouched.
        val emptySet = AppUtils.nullIfEmpty(SubscriptionMapping.getOrDefault(savePath, emptyList()))
        if (emptySet != null) {
            logger.d("Switched from offline mode to online mode playback, replacing tracks after current.")
            applyTransform(ReplaceTracksAfterCurrent(emptySet))
        }
    }

    override suspend fun produceOnlineTracks(mode: OnlineMode): Any {
        val playlist = (getContent() as ResolvedPlaylistContent).playlist
        return produceForConnection(mode) { onlineTracksRepo.getTracks(playlist) }
    }

    override suspend fun produceForCellular(
        connected: OfflineMode,
        source: CompositionLocals
    ): Any {
        return try {
            // The offline-start update is applied before tracks are produced. It stays applied
            // even if production then throws.
            applyTransform(QueueUpdates.offlineStartUpdate)
            val produced = produceTracks(source) { produceForWifi(connected) }
            // Null means no tracks were needed now. This still counts as success.
            if (produced == null) {
                logger.d("offline start: no tracks needed at this time.")
            }
            Success(Unit)
        } catch (e: ResultException) {
            SubscriptionMapping.toFailure(e.error)
        }
    }

    override suspend fun produceForWifi(
        connected: OfflineMode
    ): Any {
        return loadOfflineTracks((getContent() as ResolvedPlaylistContent).playlist)
    }

    override suspend fun produceOffline(
        connected: OnlineMode,
        source: CompositionLocals
    ): Any {
        return try {
            val produced = produceTracks(source) { produceOnlineTracks(connected) }
            if (produced == null) {
                logger.d("online start: no tracks needed at this time.")
            }
            Success(Unit)
        } catch (e: ResultException) {
            SubscriptionMapping.toFailure(e.error)
        }
    }

    suspend fun loadOfflineTracks(playlist: Playlist): Any {
        return try {
            val result = offlineModeContentManager.ensureOfflineAvailable(
                ResolvedPlaylistContent(playlist)
            )
            // Syncing runs only after the playlist is confirmed available offline. A Failure is
            // rethrown so the catch below turns it into a failure result.
            when (result) {
                is Success<*> -> {
                }
                is Failure<*> -> {
                    throw ResultException(result.throwable)
                }
                else -> {
                    throw NoWhenBranchMatchedException()
                }
            }
            Success(offlineTracksRepo.syncPlaylistTracks(playlist))
        } catch (e: ResultException) {
            SubscriptionMapping.toFailure(e.error)
        }
    }
}
