package app.channel.dao

/** A channel filter with the channels linked to it. */
data class ChannelWithFilters(
    val filter: ChannelFilterEntity,
    val channels: List<ChannelEntity>,
)
