package app.statechange

import app.access.AccessState
import app.channelpage.ChannelDetailState
import app.channelpage.ChannelDetailViewModel

/** Kind 5: a channel page state with a new access state and the play state that follows from it. */
class StateUpdateLambdaNotifier(
    private val kind: Int,
    private val viewModel: ChannelDetailViewModel,
    private val access: AccessState,
) : (ChannelDetailState) -> ChannelDetailState {
    override fun invoke(state: ChannelDetailState): ChannelDetailState =
        state.copy(playState = viewModel.playStateFor(access), connectivityState = access)
}
