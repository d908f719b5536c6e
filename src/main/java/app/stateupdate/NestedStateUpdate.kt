package app.stateupdate

import app.access.FollowedState
import app.channelpage.ChannelDetailState

/** Applies [update] to the follow button state nested in a channel page state (kind 9). */
class NestedStateUpdate(
    private val update: (FollowedState) -> FollowedState,
    private val kind: Int,
) : (ChannelDetailState) -> ChannelDetailState {
    override fun invoke(state: ChannelDetailState): ChannelDetailState =
        state.copy(followedState = update(state.followedState))
}
