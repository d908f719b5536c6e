package app.content

import app.worker.WorkerState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

/** Runs the periodic listening tick and keeps [WorkerState] in step with playback. */
internal class ContentTicker(
    private val viewModel: PlaybackViewModel,
    private val worker: WorkerState,
) {
    /** Every [PlaybackViewModel.tickInterval], reports the current content while [WorkerState] is active. */
    suspend fun CoroutineScope.runPolling() {
        if (!isActive) return
        // The first report waits a full interval, so nothing is sent right at start.
        delay(PlaybackViewModel.tickInterval.millis)
        while (isActive && worker.active) {
            // Polling ends when the worker holds no content, and throws if the value is another
            // type.
            val content = (worker.value as ContentDescribable?) ?: return
            // Launched so a slow refresh cannot delay the next tick.
            launch {
                viewModel.refreshFor(content)
            }

            if (isActive) delay(PlaybackViewModel.tickInterval.millis)
        }
    }

    suspend fun CoroutineScope.runCollect() {
        viewModel.playbackRepository.playbackState.collect {
            sendUpdateRequest(worker, this@runCollect, it)
        }
    }
}
