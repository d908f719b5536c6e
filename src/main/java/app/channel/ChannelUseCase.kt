package app.channel

import app.channel.dao.ChannelRepository
import app.channel.dao.ChannelWithFilters
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import app.filters.ChannelFilter
import app.resolve.Failure
import app.resolve.Result
import app.resolve.Success
import app.events.toChannel

/**
 * Named channel lists (channel filters, styles among them) read from the channel cache of
 * [channelRepository]. A key that matches no filter gives Success(null).
 */
class ChannelUseCase(
    val channelRepository: ChannelRepository,
    val dispatcher: CoroutineDispatcher = Dispatchers.IO,
) {

    /** The channel cache itself; its reads block, so callers run them on [dispatcher]. */
    val store: ChannelRepository get() = channelRepository

    fun toDomain(withChannels: ChannelWithFilters?): ChannelFilter? = withChannels?.let {
        ChannelFilter(
            withChannels.filter.channelFilterKey,
            withChannels.filter.name ?: withChannels.filter.channelFilterKey,
            withChannels.filter.display == true,
            withChannels.channels.map { toChannel(it) },
        )
    }

    suspend fun getChannelFilter(channelFilterKey: String): Result<ChannelFilter?> = try {
        Success(toDomain(kotlinx.coroutines.withContext(dispatcher) { channelRepository.getChannelFilter(channelFilterKey) }))
    } catch (e: Exception) {
        Failure(e)
    }

    /** A style is a channel filter keyed by the style id. */
    suspend fun getChannelsByStyle(styleId: String): Result<ChannelFilter?> = getChannelFilter(styleId)
}
