package app.player2

import androidx.lifecycle.viewModelScope
import app.channel.state.Track
import app.resolve.ResolveListener
import kotlinx.coroutines.launch
import playback.UpdatedState
import playback.ZeroRange

/**
 * The player view model's listener on one of the playback info cache's values (observePlayerInfo):
 * kind 0 the player status, kind 1 the elapsed time, kind 2 the current track. The cache may set its
 * values on any thread, so each change is handled on the view model's (main) scope.
 */
class PlayerObserver(private val viewModel: BasePlayerViewModel, private val kind: Int) : ResolveListener<Any?> {

    override fun onValueChanged(value: Any?) {
        viewModel.viewModelScope.launch { handle(value) }
    }

    private suspend fun handle(value: Any?) {
        when (kind) {
            0 -> {
                viewModel.logger.info("trackPlayerStatus updated: $value")
                viewModel.publishPlayerStatus()
            }
            // Any state other than UpdatedState or ZeroRange, including null, leaves the last
            // published value in place; ZeroRange clears it.
            1 -> when (value) {
                is UpdatedState -> {
                    val duration = value.durationMs
                    viewModel.mutableHistory.value = (
                        ElapsedTimeInfo(
                            value.timeMs.toInt(),
                            viewModel.durationFormatter.print(value.elapsed.toPeriod()),
                            durationMs = duration.toInt().takeIf { duration > 0 },
                            formattedDuration = if (duration > 0) viewModel.durationFormatter.print(value.total.toPeriod()) else null,
                        )
                    )
                }
                is ZeroRange -> viewModel.mutableHistory.value = null
            }
            // A new track rebuilds the track info for the current mode, then its history tiles.
            else -> {
                viewModel.playerState.value?.let { viewModel.onPlayerStateChanged(it) }
                (value as Track?)?.let { BasePlayerViewModel.loadListeningHistory(viewModel, it) }
            }
        }
    }
}
