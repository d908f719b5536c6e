package app.playback

import app.channel.dao.ChannelRepository

/** Hands the content grid a channel by its id from the stored channels. */
class GetChannelUseCase(val channelRepository: ChannelRepository)
