package app.channelpage

/** The channel page's not-found event: which lookup found no channel. */
sealed interface ChannelNotFoundState

data class ChannelIdState(val channelId: Long) : ChannelNotFoundState

data class ChannelSlugState(val slug: String) : ChannelNotFoundState

object NoChannelState : ChannelNotFoundState
