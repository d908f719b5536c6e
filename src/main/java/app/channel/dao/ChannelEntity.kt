package app.channel.dao

/** A row of the `ChannelEntity` table: one cached channel. */
data class ChannelEntity(
    val channelId: Long,
    val name: String?,
    val key: String?,
    val assetId: Long?,
    val assetUrl: String?,
    val channelDirector: String?,
    val description: String?,
    val images: Map<String, String>?,
    val similarChannels: List<Long>?,
    val adDfpUnitId: String?,
    val channelFilterIds: List<Long>?,
)
