package app.playback.monitor

import app.log.TaggedLogger
import app.playlist.PlayedRequest
import app.playlist.PlaylistRepository
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import playback.Initializable
import playback.PerformanceDataProducer
import time.TimeManager

class OfflineTrackPlayedWatcher(
    val performanceDataProducer: PerformanceDataProducer,
    val timeManager: TimeManager,
    val offlineTracksRepo: PlaylistRepository,
    val coroutineScope: CoroutineScope,
) : Initializable {
    val logger = TaggedLogger(mainTag = "OfflineTrackPlayedWatcher")

    override fun init() {
        coroutineScope.launch {
            performanceDataProducer.produced.collect {
                // Only offline playback of a track the offline repository already holds is
                // registered, stamped with the current time. Every emission for that track
                // registers it again.
                if (it.isOfflineMode) {
                    it.currentMedia?.track?.let { track ->
                        if (offlineTracksRepo.get(track).isNotEmpty()) {
                            offlineTracksRepo.registerPlayed(PlayedRequest(listOf(track), timeManager.now()))
                        }
                    }
                }
            }
        }
    }
}
