/*
 * Holds the channel and playlist listen-history repositories and, once init is called, clears both
 * caches on the given coroutine scope without waiting for that to finish.
 */
package app.member

import app.history.ListenHistoryRepository
import app.connectivity2.AppConnectivityModeManager
import app.connectivity2.OfflineMode
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import playback.Initializable
import playback.PerformanceDataProducer
import playback.PlaybackInfoProducer

class ListenHistorySyncer(
    val channelListenHistory: ListenHistoryRepository,
    val playlistListenHistory: ListenHistoryRepository,
    private val connectivityModeManager: AppConnectivityModeManager,
    private val infoProducer: PlaybackInfoProducer,
    private val performanceDataProducer: PerformanceDataProducer,
    private val coroutineScope: CoroutineScope,
) : Initializable {

    init {
        // Set at construction, so the playlist repository carries the flag before init runs.
        playlistListenHistory.playlists = true
    }

    private suspend fun syncListenHistory() {
        channelListenHistory.clearCache()
        playlistListenHistory.clearCache()
    }

    /**
     * True for any connectivity mode other than OfflineMode.
     */
    fun isOnline() = connectivityModeManager.userConnectivityModeFlow.value !is OfflineMode

    override fun init() {
        coroutineScope.launch {
            syncListenHistory()
        }
    }
}
