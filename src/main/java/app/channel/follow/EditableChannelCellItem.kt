/*
 * A channel cell used in edit mode, which is always playable and has no state icons.
 */
package app.channel.follow

import app.channel.state.ContentItem
import app.filters.Channel

data class EditableChannelCellItem(
    override val content: Channel
) : ChannelItem, ContentItem {

    override fun isPlayable(): Boolean {
        return true
    }

    override val stateIcons: Set<Any>
        get() = emptySet()
}
