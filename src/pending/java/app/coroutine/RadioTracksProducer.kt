package app.coroutine

import analytics.CrashlyticsLogger
import app.artwork.ResolvedRadioContent
import app.connectivity2.AppConnectivityModeManager
import app.connectivity2.OfflineModeConnected
import app.connectivity2.OnlineModeConnected
import app.coroutines.PreferredQualitySettingsRepo
import app.filters.Channel
import app.filters.ChannelOrigin
import app.model2.ScheduledEventNotifier
import app.offline.cleanup.OfflineContentManager
import app.platform.AppFeatures
import app.platform.NetworkType
import time.TimeManager
import app.playlist.ChannelPlaylistRepository
import app.playlist.PlaylistRepository
import app.resolve.Failure
import app.resolve.Result
import app.resolve.getOrRaise
import app.resolve.result
import app.results.getOrDefault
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

    override suspend fun produceForWifi(
        connectionMode: OfflineModeConnected
    ): Result<List<Track>> {
        // Assumes the current content is a ResolvedRadioContent; any other type fails here with a
        // ClassCastException.
        return fetchTracks((content as ResolvedRadioContent).channel)
    }

    override suspend fun produceForCellular(
        connectionMode: OnlineModeConnected
    ): Result<List<Track>> {
        return produceForConnection(connectionMode) { loadCellularTracks() }
    }

    override suspend fun onConnectivityChanged(connectionMode: OnlineModeConnected) {
        val channel = (content as ResolvedRadioContent).channel
        val tracks = produceForConnection(connectionMode) {
            onlineTracksRepo.getTracks(channel, true, null)
        }.getOrDefault(emptyList())
        logger.debug("Switched from offline mode to online mode playback, replacing tracks after current.")
        applyTransform(ReplaceAfterCurrentUpdate(tracks))
    }

    override fun launchIn(coroutineScope: CoroutineScope) {
        super.launchIn(coroutineScope)
    }

    override suspend fun produceOffline(
        connectionMode: OfflineModeConnected,
        collector: TracksRequestHolder
    ): Result<Unit> = result {
        // The offline track mode is applied before producing, so it holds even when no tracks are
        // needed.
        applyTransform(OfflineTrackModes.notOffline)
        produceTracks(collector) { produceForWifi(connectionMode).bind() }
            ?: logger.debug("offline start: no tracks needed at this time.")
        Unit
    }

    override suspend fun produceOnline(
        connectionMode: OnlineModeConnected,
        collector: TracksRequestHolder
    ): Result<Unit> = result {
        checkCellularPlayback(connectionMode)
        // Metered connections are requested as cellular and unmetered ones as Wi-Fi.
        val networkType = if (connectionMode.metered) NetworkType.CELLULAR else NetworkType.WIFI

        // A pending request means the queue is waiting for more tracks.
        val trackReplenishCallback = collector.upstream.tryReceive().getOrNull()
        val scheduledTracks = emptyList<Track>()

        val routineSongs = if (trackReplenishCallback != null) {
            val routineResult = onlineTracksRepo.getTracks(
                (content as ResolvedRadioContent).channel,
                scheduledTracks.isEmpty(),
                networkType
            )
            // The pending request goes back to the collector before bind() raises, so the failure
            // does not drop it.
            if (routineResult is Failure) {
                collector.deliver(trackReplenishCallback)
            }
            routineResult.bind()
        } else {
            null
        } ?: emptyList()

        // Scheduled tracks take precedence and are prepended even when no request is pending.
        if (scheduledTracks.isNotEmpty()) {
            logger.debug("Online start: have scheduled track, prepending it + routine: " + formatTracks(routineSongs))
            applyTransform(PrependTracksUpdate(scheduledTracks + routineSongs))
        } else if (trackReplenishCallback == null) {
            logger.debug("online start: no tracks needed at this time.")
        } else if (routineSongs.isNotEmpty()) {
            logger.debug("online start: got " + formatTracks(routineSongs))
            trackReplenishCallback.fulfill(routineSongs)
        } else {
            logger.error("Unable to get routine tracks, failing.")
            // The request goes back to the collector before raising, as on the failure path above.
            collector.deliver(trackReplenishCallback)
            raise(NoOnlineTracksAvailableError(content))
        }
        Unit
    }

    private suspend fun loadCellularTracks(): Result<List<Track>> = result {
        emptyList<Track>()
    }

    private suspend fun fetchTracks(channel: Channel): Result<List<Track>> = result {
        // Loading only runs once offline availability succeeds; its failure is raised from here.
        offlineModeContentManager.ensureOfflineAvailable(ResolvedRadioContent(channel, ChannelOrigin)).getOrRaise()
        offlineTracksRepo.loadInitialTracks(channel)
    }
}
