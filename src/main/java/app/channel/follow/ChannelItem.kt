package app.channel.follow

import app.channel.state.ContentItem
import app.filters.Channel

/**
 * A channel cell in the channel lists: the channel, the state icons shown on it and whether a tap
 * plays it. The cell is shown under its channel's title.
 */
interface ChannelItem : ContentItem {
    val content: Channel
    val stateIcons: Set<Any>

    fun isPlayable(): Boolean

    override val title: String get() = content.title
}
