package app.channel.follow

import app.filters.ChannelFilter

/**
 * The channels navigator was opened on a style: [style] is the visible style whose key it was given.
 */
data class StyleSelected(val style: ChannelFilter) : ChannelEvent
