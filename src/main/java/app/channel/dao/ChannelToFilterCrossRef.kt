package app.channel.dao

/** A row of the `ChannelToFilterCrossRef` table: a channel's place in a filter. */
data class ChannelToFilterCrossRef(
    val channelFilterKey: String,
    val channelId: Long,
    val channelOrdinal: Int,
)
