/*
 * Drives the offline player dialog's behaviour for a PlayerViewModel and keeps no state of its
 * own, working only through the view model's fields. syncOfflineState publishes a first Data
 * state, registers the player listener and starts collectOfflineStateChanges in stateJob.
 * playOrPause toggles playback and, when the app is not offline, schedules
 * closeAfterOfflineModeDelay in offlineJob. Both close helpers wait and then navigate up through
 * cancelAndNavigate.
 */
package app.player4

import androidx.lifecycle.viewModelScope
import app.access.PlayState
import app.connectivity2.OfflineMode
import app.offline.cleanup.BufferPercentageState
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.dropWhile
import kotlinx.coroutines.launch

internal class PlaybackSyncAction(private val viewModel: PlayerViewModel) {
    internal suspend fun syncOfflineState() {
        val bufferedPlayability = this.viewModel.getContentSyncStateUseCase.repository.refreshContent(this.viewModel.syncableContentId)
        // The state must be published before the collector starts, because
        // collectOfflineStateChanges reads it to drop the repeated first reading.
        // enabledForOffline is true only when the playability is a BufferPercentageState.
        this.viewModel.stateLiveData.setValue(Data(PlayerViewModel.computeContentState(this.viewModel, bufferedPlayability), bufferedPlayability, bufferedPlayability is BufferPercentageState))
        this.viewModel.onPlayerStatusUpdateUseCase.addListener(this.viewModel.playerStatusListener)
        // Cancelling any earlier collector keeps a second load from running two collectors against
        // the same state.
        this.viewModel.stateJob?.cancel(null)
        this.viewModel.stateJob = this.viewModel.viewModelScope.launch { collectOfflineStateChanges() }
    }

    internal suspend fun closeAfterOfflineModeDelay() {
        // This waits one second.
        delay(PlayerViewModel.CLOSE_DELAY_UPON_OFFLINE_MODE.millis)
        this.viewModel.cancelAndNavigate()
    }

    internal suspend fun closeAfterDisabling() {
        // This waits five seconds before closing.
        delay(PlayerViewModel.CLOSE_DELAY_UPON_DISABLING.millis)
        this.viewModel.cancelAndNavigate()
    }

    /**
     * Hands on the changes from the published state only: the stream's first reading repeats it, and
     * taken again, a content not yet enabled would close the screen before its switch can enable it.
     */
    internal suspend fun collectOfflineStateChanges() {
        // If the state is not yet Data, shown is null, so only readings equal to null are dropped.
        val shown = (this.viewModel.state.value as? Data)?.syncState
        this.viewModel.getContentSyncStateUseCase.observeDownloadState(this.viewModel.syncableContentId)
            .distinctUntilChanged().dropWhile { it == shown }.collect(DownloadStateCollector(this.viewModel))
    }

    internal suspend fun playOrPause() {
        val value = this.viewModel.state.value
        // Before the first load publishes Data, the state is InitialState and the press is
        // ignored.
        if (value !is Data) {
            return
        }
        val playState = (value as Data).playState

        if (!playState.isEnabled()) {
            return
        }

        // This clears any pending close before deciding whether to schedule a new one.
        this.viewModel.cancelJob()
        // Starting playback while not in offline mode closes the screen after a short delay
        if (playState != PlayState.PLAYING && this.viewModel.onUserConnectivityModeUpdateUseCase.currentMode() !is OfflineMode) {
            val job = this.viewModel.offlineJob
            job?.cancel(null)
            this.viewModel.offlineJob = this.viewModel.viewModelScope.launch { closeAfterOfflineModeDelay() }
        }
        // The toggle runs whether or not a close was scheduled above.
        this.viewModel.playOrPauseOfflineContentUseCase.toggle(this.viewModel.syncableContentId)
    }
}
