package app.playback

import app.channel.dao.ChannelRepository

/** Reads channels from the channel cache. */
class GetChannelUseCase(val repository: ChannelRepository)
