package app.channel.follow

/**
 * Filter identified only by its key; equality compares the key.
 */
data class ChannelFilter(val key: String) : FilterItem()
