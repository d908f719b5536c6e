package app.playback.monitor

import app.log.TaggedLogger
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.combine
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import org.joda.time.Duration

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
        connectivityModeManager.connectivityFlow.map { it.isOnline },
        (infoProducer as PlaybackInfoProducerImpl).playerState.map { it.isPlaying },
    ) { loggedIn, online, playing ->
        if (!loggedIn || !online || !playing) {
            false
        } else {
            (settingsRepo as SettingsRepositoryImpl).isParallelStreamingCheckEnabled()
        }
    }

    /**
     * Does nothing while an earlier stream job is still active. Otherwise it clears the current
     * modal, starts playback with the given delay, then queues a modal tagged with the generation,
     * which removes itself when acknowledged.
     */
    suspend fun restartStream(delay: Duration, generation: Long) {
        if (streamJob?.isActive == true) return

        setActiveRequest(null)

        streamJob = coroutineScope.launch {
            transportController.startPlayback(delay)
            setActiveRequest(ParallelStreamingModalRequest(generation) {
                coroutineScope.launch {
                    logger.debug("Modal acknowledged.")
                    setActiveRequest(null)
                }
            })
        }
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
                    val checkIn = checkInSource.checkIn()
                    // The check-in delay is in milliseconds.
                    streamDelay = checkIn.delayMillis
                    restartStream(Duration.millis(streamDelay), checkIn.generation)
                } else {
                    streamJob?.cancel()
                    setActiveRequest(null)
                }
            }
        }
    }
}
