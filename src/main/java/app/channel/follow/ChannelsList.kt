/*
 * A channels state holding the displayed list items, which the swap searches.
 */
package app.channel.follow

import app.channel.state.ListItem

data class ChannelsList(
    val items: List<ListItem>
) : ChannelsState
