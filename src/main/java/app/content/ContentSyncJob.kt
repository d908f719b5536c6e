/*
 * Starts concurrent collectors in the caller's scope: a PrefetchJob for playback info and votes,
 * one task per content flow, and the view model's multi-state loop. runSync only launches children
 * and returns at once, so the scope must stay alive for them to keep running.
 */
package app.content

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/** Starts the collectors for playback, votes and every content type
 * (channels, playlist, show).
 */
class ContentSyncJob(private val viewModel: PlaybackViewModel) {
    suspend fun CoroutineScope.runSync() {
        val inlinePrefetchJob = PrefetchJob(viewModel)
        launch { inlinePrefetchJob.collectContent() }
        launch { inlinePrefetchJob.collectPlayback() }
        runContentPairs()
        launch { viewModel.runMultiState(this@runSync) }
    }

    // Observe all three content types concurrently.
    private fun CoroutineScope.runContentPairs() {
        launch {
            for (
                (type, flow) in listOf(
                    ContentType.CHANNEL to viewModel.channelRepository.followedChannels,
                    ContentType.PLAYLIST to viewModel.playlistRepository.followedPlaylists,
                    ContentType.SHOW to viewModel.showRepository.pendingShowsFlow,
                )
            ) {
                // Each flow gets its own child coroutine, so a flow that never completes does not
                // hold up the others.
                launch { viewModel.runSuspendTask(flow, type) }
            }
        }
    }
}
