/*
 * A channel cell for the regular list, carrying now-playing info and optional state icons. It is
 * playable only when enabled.
 */
package app.channel.follow

import app.filters.Channel
import app.channel.state.NowPlayingState

data class ListChannelCellItem(
    override val content: Channel,
    private val enabled: Boolean,
    override val stateIcons: Set<Any> = setOf(),
    val nowPlayingInfo: NowPlayingState,
) : ChannelItem {

    /**
     * A shortcut constructor that always creates an enabled cell.
     */
    constructor(
        content: Channel,
        stateIcons: Set<Any> = setOf(),
        nowPlayingInfo: NowPlayingState,
    ) : this(
        content = content,
        enabled = true,
        stateIcons = stateIcons,
        nowPlayingInfo = nowPlayingInfo
    )

    override fun isPlayable(): Boolean = enabled
}
