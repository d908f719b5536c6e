package app.channelpage

import androidx.lifecycle.viewModelScope
import app.channel.state.TrackUpdate
import app.ui.content.SuspendTask
import kotlinx.coroutines.launch
import playback.TrackPlayerStatus

/**
 * One callback type serves four roles, picked by kind: 0 player status, 1 track update, 2 state
 * reducer, any other value a Boolean event. obj must match the kind or the cast throws
 * ClassCastException.
 */
class ChannelDetailCallback(
    private val viewModel: ChannelDetailViewModel,
    
    private val kind: Int,) : (Any?) -> Any? {
    override fun invoke(obj: Any?): Any? {
        when (this.kind) {
            0 -> {
                val playerStatus = obj as TrackPlayerStatus
                viewModel.viewModelScope.launch(block = SuspendTask(17, viewModel, null))
                return Unit
            }
            1 -> {
                val track = obj as TrackUpdate
                viewModel.viewModelScope.launch(block = ChannelRefreshCoroutine(viewModel, 0))
                return Unit
            }
            2 -> {
                val currentState = obj as ChannelDetailState
                val h = currentState.connectivityState
                // Only kind 2 returns a new state; the others return Unit.
                return currentState.copy(
                    playState = ChannelDetailViewModel.playStateFor(viewModel, h)
                )
            }
            else -> {
                viewModel.mutableEvent.value = if (obj as Boolean) {
                    ModeContinuation(viewModel.channel.key)
                } else {
                    EpisodesViewModel(viewModel.channel.key)
                }
                // Clearing right after setting lets current observers see the event once, while a
                // later observer only gets null instead of a replayed event.
                viewModel.mutableEvent.value = null
                return Unit
            }
        }
    }
}
