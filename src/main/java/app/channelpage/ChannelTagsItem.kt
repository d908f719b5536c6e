package app.channelpage

import app.content3.ContentItem
import app.filters.Channel

/** A channel listed on the channel page, with the categories it is tagged with (followed). */
data class ChannelTagsItem(val channel: Channel, val tags: Set<ContentItem.Category>)
