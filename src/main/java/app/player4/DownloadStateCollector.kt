package app.player4

import androidx.lifecycle.viewModelScope
import app.offline.cleanup.BufferPercentageState
import app.offline.cleanup.BufferedPlayability
import app.offline.cleanup.DisabledBuffer
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.launch

/**
 * EventHandler's kind-11 role (the bag waits): each download state of the sync screen's content
 * is published with the play state worked out again. Content no longer enabled for offline
 * listening closes the screen after the longer delay; any other state drops that pending close.
 */
internal class DownloadStateCollector(private val viewModel: PlayerViewModel) : FlowCollector<BufferedPlayability> {
    override suspend fun emit(value: BufferedPlayability) {
        with(viewModel) {
            if (value is BufferPercentageState) {
                offlineState = value
            }
            if (state.value is Data) {
                stateLiveData.value = Data(PlayerViewModel.computeContentState(this, value), value, value is BufferPercentageState)
            }
            playJob?.cancel()
            if (value is DisabledBuffer) {
                playJob = viewModelScope.launch { PlaybackSyncAction(this@with).closeAfterDisabling() }
            }
        }
    }
}
