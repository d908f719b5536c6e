package app.filters

import api.ChannelApi
import app.channel.ChannelUseCase
import app.channel.dao.ChannelEntity
import app.channel.dao.ChannelFilterEntity
import app.channel.dao.ChannelToFilterCrossRef
import app.events.toChannel
import app.resolve.getOrThrow

/**
 * The channels and channel filters: read from the channel cache of [localSource], refreshed from
 * the API's channels and channel_filters lists.
 */
class ChannelFiltersRepository(val localSource: ChannelUseCase, val channelApi: ChannelApi) {

    /** The graph hands the remote source first. */
    constructor(channelApi: ChannelApi, localSource: ChannelUseCase) : this(localSource, channelApi)

    /** The cache is consistent when it holds filters and every filter link names a cached channel. */
    suspend fun check(): Result<Boolean> = runCatching {
        localSource.store.getAllChannelFilters().isNotEmpty() && localSource.store.countDanglingLinks() == 0L
    }

    suspend fun getFiltersForChannel(channelId: Long): List<ChannelFilter> =
        localSource.store.getAllChannelFilters()
            .filter { withChannels -> withChannels.channels.any { it.channelId == channelId } }
            .mapNotNull { localSource.toDomain(it) }

    /** The cached channel filters, or the read's failure. */
    suspend fun channelFilters(): Result<List<ChannelFilterEntity>> = runCatching {
        localSource.store.getAllChannelFilters().map { it.filter }
    }

    /** Fetches both lists and replaces the cache with them; returns the fetched channels. */
    suspend fun refresh(): Result<List<Channel>> = runCatching {
        val channels = channelApi.getChannels().getOrThrow()
        val filters = channelApi.getChannelFilters(1).getOrThrow()
        localSource.store.replaceAll(
            channels.map { ChannelEntity(it.id, it.name, it.key, it.assetId, it.assetUrl, it.channelDirector, it.description, it.images, it.similarChannels?.map { similar -> similar.similarChannelId }, it.adDfpUnitId, it.channelFilterIds) },
            filters.map { ChannelFilterEntity(it.id, it.key, it.display, null, it.genre, it.name, it.position, it.images) },
            filters.flatMap { filter -> filter.channels.mapIndexed { ordinal, id -> ChannelToFilterCrossRef(filter.key, id, ordinal) } },
        )
        channels.map { toChannel(it) }
    }
}
