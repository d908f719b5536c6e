/*
 * Adapts a channel to the same content interfaces, passing content id, title, stream info and
 * extras straight through from the channel.
 */
package app.playback.content

import app.artwork.ContentState
import app.channel.state.ContentItem
import app.channel.state.OfflineContentSummary
import app.filters.Channel

class RadioContent(
    val channel: Channel
) : Named, ContentItem, OfflineContentSummary, ContentState {

    override val contentId
        get() = channel.contentId

    /**
     * Fixed at construction, with a null channel name replaced by "[missing name]".
     */
    override val name: String = channel.name ?: "[missing name]"

    override val title: String
        get() = channel.title()

    override val streamInfo
        get() = channel.streamInfo

    override val extras
        get() = channel.extras

    override fun toString() = "RadioContent(channel=$channel)"

    /**
     * Hash and equality rest only on the channel, so the cached name adds nothing to them.
     */
    override fun hashCode() = channel.hashCode()

    override fun equals(other: Any?): Boolean {
        if (this === other)
            return true
        if (other !is RadioContent)
            return false
        if (channel != other.channel)
            return false
        return true
    }
}
