package feedback

import app.channel.dao.ChannelRepository

/** The stored channels, for the main screen. */
class ChannelsUseCase(
    val repository: ChannelRepository,
    @Suppress("UNUSED_PARAMETER") variant: Int,
)
