package app.channel.follow

/**
 * The fixed channel list that a channel page shows instead of a keyed filter: the member's
 * followed channels ([FOLLOWED] is this list).
 */
object ChannelsMode : FilterItem() {
    val FOLLOWED: ChannelsMode get() = this
}
