/*
 * Supplies playback tracks for a radio channel, taking offline tracks from the offline playlist
 * once the channel is made available offline, and online tracks from the channel playlist
 * repository for the current network type. Track requests wait in the collector's downstream
 * channel; a request that cannot be served is handed back with submit, so it stays outstanding.
 * start reruns the base start for each later request until a run ends in Failure. Every path casts
 * content to ResolvedRadioContent, so any other content type fails with a ClassCastException.
 */
package app.coroutine

import analytics.CrashlyticsLogger
import app.artwork.Content
import app.artwork.ResolvedRadioContent
import app.connectivity2.AppConnectivityModeManager
import app.connectivity2.ConnectedMode
import app.connectivity2.OnlineModeConnected
import app.coroutines.PreferredQualitySettingsRepo
import app.filters.Channel
import app.filters.ListContextDefaults
import app.model2.ScheduledEventNotifier
import app.offline.cleanup.OfflineContentManager
import features.AppFeatures
import app.network.quality.NetworkType
import time.TimeManager
import app.playlist.ChannelPlaylistRepository
import app.playlist.PlaylistRepository
import app.resolve.Failure
import app.resolve.Result
import app.resolve.result
import app.util.getOrDefault
import kotlinx.coroutines.channels.ReceiveChannel
import app.player.session.TrackReplenishCallback
import com.obrezo.domain.playback.errors.NoOnlineTracksAvailableError
import kotlinx.coroutines.CoroutineScope
import upcomingevents.UpcomingEventsRepositoryImpl

class RadioTracksProducer(
    private val appFeatures: AppFeatures,
    private val onlineTracksRepo: ChannelPlaylistRepository,
    upcomingEventsRepo: UpcomingEventsRepositoryImpl,
    scheduledEventNotifier: ScheduledEventNotifier,
    private val offlineModeContentManager: OfflineContentManager,
    private val offlineTracksRepo: PlaylistRepository,
    connectivityModeManager: AppConnectivityModeManager,
    timeManager: TimeManager,
    preferredQualitySettingsRepo: PreferredQualitySettingsRepo,
    crashAnalytics: CrashlyticsLogger,
) : TrackProducer("RadioTracksProducer", connectivityModeManager, preferredQualitySettingsRepo, crashAnalytics) {

    override suspend fun replenishOffline(
        connectionMode: ConnectedMode
    ): Result<List<Track>> {
        return fetchTracks((content as ResolvedRadioContent).channel)
    }

    override suspend fun replenishOnline(
        connectionMode: OnlineModeConnected
    ): Result<List<Track?>> {
        return connectionMode.produceForConnection { loadCellularTracks() }
    }

    override suspend fun OnlineModeConnected.onConnectivityChanged() {
        val channel = (content as ResolvedRadioContent).channel
        // Uses getOrDefault, so a failed fetch counts as an empty list, and null entries are
        // dropped before the emptiness check.
        val tracks = produceForConnection {
            onlineTracksRepo.fetchTracks(channel, true, it)
        }.getOrDefault(emptyList()).filterNotNull()
        // With nothing usable fetched, the queue is left as it is rather than cleared.
        if (tracks.isEmpty()) return
        logger.debug("Switched from offline mode to online mode playback, replacing tracks after current.")
        applyTransform(ReplaceAfterCurrent(tracks))
    }

    /**
     * A channel plays on: after its start, each later request of the player (its queue is down to
     * the current track) is produced for in turn, until a production fails or the job is cancelled.
     */
    override suspend fun start(forContent: Content, collector: TracksRequestHolder): Result<Unit> {
        var result = super.start(forContent, collector)
        while (result !is Failure) {
            // Suspends until the downstream channel yields the next request, then submits it back
            // to the collector before the next base start runs.
            collector.submit((collector.downstream as ReceiveChannel<TrackReplenishCallback>).receive())
            result = super.start(forContent, collector)
        }
        return result
    }

    override fun launchIn(coroutineScope: CoroutineScope) {
        super.launchIn(coroutineScope)
    }

    override suspend fun produceOffline(
        connectionMode: ConnectedMode,
        collector: TracksRequestHolder
    ): Result<Unit> = result {
        // Applied before anything is fetched, so it takes effect even when no request is waiting
        // or the fetch fails.
        applyTransform(OfflineTrackModes.notOffline)
        // A null from produceTracks means no tracks were needed. If replenishOffline fails, bind
        // leaves the result block, so fulfill is not called.
        produceTracks(collector) { fulfill(replenishOffline(connectionMode).bind()) }
            ?: logger.debug("offline start: no tracks needed at this time.")
        Unit
    }

    override suspend fun produceOnline(
        connectionMode: OnlineModeConnected,
        collector: TracksRequestHolder
    ): Result<Unit> = result {
        connectionMode.checkCellularPlayback()
        // A metered connection fetches as CELLULAR, and any other connection fetches as WIFI.
        val networkType = if (connectionMode.metered) NetworkType.CELLULAR else NetworkType.WIFI

        // A pending request means the queue is waiting for more tracks.
        val trackReplenishCallback = (collector.downstream as ReceiveChannel<TrackReplenishCallback>).tryReceive().getOrNull()
        val scheduledTracks = emptyList<Track>()

        // Tracks are fetched only when a request is pending. Without one, routineSongs ends up as
        // an empty list.
        val routineSongs = if (trackReplenishCallback != null) {
            val routineResult = onlineTracksRepo.fetchTracks(
                (content as ResolvedRadioContent).channel,
                scheduledTracks.isEmpty(),
                networkType
            )
            // The request is resubmitted before bind raises the failure, so it is not lost with
            // the failed fetch.
            if (routineResult is Failure) {
                collector.submit(trackReplenishCallback)
            }
            routineResult.bind()
        } else {
            null
        } ?: emptyList()

        if (scheduledTracks.isNotEmpty()) {
            logger.debug("Online start: have scheduled track, prepending it + routine: " + routineSongs.trackCountLabel())
            applyTransform(PrependTracks(scheduledTracks + routineSongs))
        } else if (trackReplenishCallback == null) {
            logger.debug("online start: no tracks needed at this time.")
        } else if (routineSongs.isNotEmpty()) {
            logger.debug("online start: got " + routineSongs.trackCountLabel())
            // Null entries are removed first, so a fetched list of [a, null, b] fulfills the
            // request with [a, b].
            trackReplenishCallback.fulfill(routineSongs.filterNotNull())
        } else {
            // The fetch succeeded but returned no tracks. The request goes back to the collector
            // and the raised error makes this run a Failure, which also ends the loop in start.
            logger.broadcastError("Unable to get routine tracks, failing.")
            collector.submit(trackReplenishCallback)
            raise(NoOnlineTracksAvailableError(content))
        }
        Unit
    }

    private suspend fun loadCellularTracks(): Result<List<Track>> = result {
        emptyList<Track>()
    }

    /**
     * If ensuring offline availability fails, bind stops the block before anything is loaded.
     * Otherwise the loaded initial tracks become the result.
     */
    private suspend fun fetchTracks(channel: Channel): Result<List<Track>> = result {
        offlineModeContentManager.ensureOfflineAvailable(ResolvedRadioContent(channel, ListContextDefaults.Default)).bind()
        offlineTracksRepo.loadInitialTracks(channel)
    }
}
