package app.channelpage

import app.access.FollowedState

/**
 * Copies a state with [value]: selector 0 sets the live flag of a [ChannelDetailState],
 * any other selector sets the following flag of a [FollowedState].
 */
class StateUpdateLambda<in T, out R>(private val value: Boolean, private val selector: Int) : (T) -> R {
    @Suppress("UNCHECKED_CAST")
    override fun invoke(state: T): R = when(selector) {
        0-> (state as ChannelDetailState).copy(isLive = value) as R
        1-> FollowedState.copy(state as FollowedState, value, false, false, 6) as R
        2-> FollowedState.copy(state as FollowedState, value, false, false, 6) as R
        else -> FollowedState.copy(state as FollowedState, value, false, false, 6) as R
    }

}
