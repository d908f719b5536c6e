/*
 * Immutable snapshot of the channel page: the channel, play state, follow state, live flag and
 * access state. Updates replace it through copy.
 */
package app.channelpage

import app.access.AccessState
import app.access.FollowedState
import app.access.PlayState
import app.filters.Channel

data class ChannelDetailState(
    val channel: Channel,
    val playState: PlayState,
    val followedState: FollowedState,
    val isLive: Boolean,
    val connectivityState: AccessState
) : DetailState {
    /** The content's access state, which this state keeps as [connectivityState]. */
    val accessState: AccessState get() = connectivityState

    /**
     * Prints as ChannelDetail with the five constructor fields in order. accessState is left out
     * because it only mirrors connectivityState.
     */
    override fun toString(): String {
        return "ChannelDetail(channel=" + this.channel + ", playState=" + this.playState + ", followedState=" + this.followedState + ", isLive=" + this.isLive + ", connectivityState=" + this.connectivityState + ")"
    }

}
