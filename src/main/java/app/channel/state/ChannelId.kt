package app.channel.state

/** A channel named by its id. */
data class ChannelId(val value: Long) : CacheKey
