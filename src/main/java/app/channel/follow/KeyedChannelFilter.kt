/*
 * A filter item that names a channel list only by its key.
 */
package app.channel.follow

data class KeyedChannelFilter(val key: String) : FilterItem()
