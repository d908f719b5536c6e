package app.playback.monitor

import app.connectivity2.AppConnectivityModeManager
import app.connectivity2.OnlineMode
import app.log.TaggedLogger
import app.player.session.ParallelStreamingCheckInSource
import app.playback.streaming.ParallelStreamingDetection
import app.resolve.Success
import app.settings.NetworkSettingsRepository as SettingsRepository
import app.settings.NetworkSettingsRepository as SettingsRepositoryImpl
import app.user.UserContextManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import modal.request.ModalRequestHolder
import modal.request.ModalRequestManager
import org.joda.time.Duration
import playback.Initializable
import playback.PlaybackInfoProducer
import playback.PlaybackManager
import playback.PlaybackManager as PlaybackInfoProducerImpl
import app.artwork.PlaybackState

class ParallelStreamingDetector(
    val userContextManager: UserContextManager,
    connectivityModeManager: AppConnectivityModeManager,
    infoProducer: PlaybackInfoProducer,
    val settingsRepo: SettingsRepository,
    val checkInSource: ParallelStreamingCheckInSource,
    val transportController: PlaybackManager,
    val modalRequestManager: ModalRequestManager,
    val simpleMessageModalManager: ModalRequestHolder,
    val coroutineScope: CoroutineScope,
) : Initializable {

    var streamDelay: Long = 0L
    var streamJob: Job? = null
    var activeRequest: ParallelStreamingModalRequest? = null

    val logger = TaggedLogger("ParallelStreamingDetector")

    // Only checks the settings once the user is logged in, online and playing.
    val streamingFlow: Flow<Boolean> = combine(
        userContextManager.userContext.map { it != null }.distinctUntilChanged(),
        connectivityModeManager.userConnectivityModeFlow.map { it is OnlineMode },
        (infoProducer as PlaybackInfoProducerImpl).playbackState.map { it == PlaybackState.PLAYING },
    ) { loggedIn, online, playing ->
        if (!loggedIn || !online || !playing) {
            false
        } else {
            (settingsRepo as SettingsRepositoryImpl).isParallelStreamingCheckEnabled()
        }
    }

    /**
     * Does nothing while an earlier stream job is still active. Otherwise it clears the current
     * modal, starts playback (of the current content) after the given delay, then queues a modal
     * naming the other network, which removes itself when acknowledged.
     */
    suspend fun restartStream(delay: Duration, networkName: String?) {
        if (streamJob?.isActive == true) return

        setActiveRequest(null)

        streamJob = coroutineScope.launch {
            kotlinx.coroutines.delay(delay.millis)
            transportController.startPlayback(null)
            setActiveRequest(ParallelStreamingModalRequest(networkName) {
                coroutineScope.launch { acknowledgeParallelStreaming() }
            })
        }
    }

    /** The user acknowledged the modal (the parallel-streaming dialog closed): it leaves the queue. */
    suspend fun acknowledgeParallelStreaming() {
        logger.debug("Modal acknowledged.")
        setActiveRequest(null)
    }

    /**
     * Removing the previous request before enqueuing keeps at most one request from this detector
     * queued.
     */
    suspend fun setActiveRequest(request: ParallelStreamingModalRequest?) {
        activeRequest?.let { modalRequestManager.remove(it) }
        activeRequest = request
        request?.let { modalRequestManager.enqueue(it) }
    }

    override fun init() {
        coroutineScope.launch {
            // Check-in runs only when detection turns from false to true. Turning false cancels
            // the stream and clears the modal.
            streamingFlow.distinctUntilChanged().collect { detected ->
                if (detected) {
                    // The check-in streams the current track; only a detected parallel stream
                    // (a 429 answer naming the other network) raises the modal.
                    val streamUrl = transportController.playerState.value?.audioUri?.toString() ?: return@collect
                    val checkIn = (checkInSource.checkIn(streamUrl) as? Success)?.value as? ParallelStreamingDetection ?: return@collect
                    restartStream(Duration.millis(streamDelay), checkIn.networkName)
                } else {
                    streamJob?.cancel()
                    setActiveRequest(null)
                }
            }
        }
    }
}
