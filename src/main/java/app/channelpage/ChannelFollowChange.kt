package app.channelpage

/** The channel page's one-shot event that the channel [channelKey] was followed or unfollowed. */
data class ChannelFollowChange(val channelKey: String, val followed: Boolean)
