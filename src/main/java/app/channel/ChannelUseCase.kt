package app.channel

import app.channel.dao.ChannelRepository
import app.filters.ChannelFilter
import app.resolve.Failure
import app.resolve.Result
import app.resolve.Success
import app.events.toChannel

/**
 * Named channel lists (channel filters, styles among them) read from the channel cache of
 * [channelRepository]. A key that matches no filter gives Success(null).
 */
class ChannelUseCase(val channelRepository: ChannelRepository) {

    suspend fun getChannelFilter(channelFilterKey: String): Result<ChannelFilter?> = try {
        Success(channelRepository.getChannelFilter(channelFilterKey)?.let { withChannels ->
            ChannelFilter(
                withChannels.filter.channelFilterKey,
                withChannels.filter.name ?: withChannels.filter.channelFilterKey,
                withChannels.filter.display == true,
                withChannels.channels.map { toChannel(it) },
            )
        })
    } catch (e: Exception) {
        Failure(e)
    }

    /** A style is a channel filter keyed by the style id. */
    suspend fun getChannelsByStyle(styleId: String): Result<ChannelFilter?> = getChannelFilter(styleId)
}
