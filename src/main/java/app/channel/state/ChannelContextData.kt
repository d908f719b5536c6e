/*
 * Shareable reference to a channel by id, optional key and name.
 */
package app.channel.state

data class ChannelContextData(
    val id: Long,
    val key: String?,
    val name: String?,
) : SharableItem()
