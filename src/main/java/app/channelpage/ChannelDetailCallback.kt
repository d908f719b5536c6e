/*
 * Runs one of four channel-page actions, picked by the kind given at construction. Kind 0 takes a
 * player status and reapplies kind 2 to the view model's state. Kind 1 takes a track and launches
 * loadTrackInfo. Kind 2 copies a ChannelDetailState with a play state recomputed from its
 * connectivity state. Any other kind takes a follow result. Only kind 2 returns something other
 * than Unit.
 */
package app.channelpage

import androidx.lifecycle.viewModelScope
import app.channel.state.Track
import kotlinx.coroutines.launch
import playback.TrackPlayerStatus

class ChannelDetailCallback(
    private val viewModel: ChannelDetailViewModel,
    
    private val kind: Int,) : (Any?) -> Any? {
    override fun invoke(obj: Any?): Any? {
        when (this.kind) {
            0 -> {
                val playerStatus = obj as TrackPlayerStatus
                viewModel.updateChannelState { ChannelDetailCallback(viewModel, 2)(it) as ChannelDetailState }
                return Unit
            }
            1 -> {
                val track = obj as Track?
                viewModel.viewModelScope.launch { ChannelDetailViewModel.loadTrackInfo(viewModel) }
                return Unit
            }
            2 -> {
                val currentState = obj as ChannelDetailState
                val h = currentState.connectivityState
                return currentState.copy(
                    playState = ChannelDetailViewModel.playStateFor(viewModel, h)
                )
            }
            else -> {
                // Kinds other than 0, 1 and 2 need a Boolean. The follow change is posted and then
                // reset to null at once, so observers see it as a one-shot event.
                viewModel.mutableEvent.value = if (obj as Boolean) {
                    ChannelFollowChange(viewModel.channel.key, true)
                } else {
                    ChannelFollowChange(viewModel.channel.key, false)
                }
                viewModel.mutableEvent.value = null
                return Unit
            }
        }
    }
}
