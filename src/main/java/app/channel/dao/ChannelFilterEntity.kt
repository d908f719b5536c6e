package app.channel.dao

/** A row of the `ChannelFilterEntity` table: one channel filter, keyed by `channelFilterKey`. */
data class ChannelFilterEntity(
    val id: Long,
    val channelFilterKey: String,
    val display: Boolean?,
    val meta: Boolean?,
    val genre: Boolean,
    val name: String?,
    val ordinal: Int,
    val images: Map<String, String>?,
) {
    /** A filter is enabled while it is displayed. */
    val enabled: Boolean get() = display == true

    /** The id that channels and playlists list among their channel filter ids. */
    val channelId: Long get() = id
}
