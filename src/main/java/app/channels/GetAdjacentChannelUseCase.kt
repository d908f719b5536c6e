/*
 * Finds the channel after or before the playing one, looking first in a given or stored list and
 * then in the list of all channels. The request offset is added to the playing channel's index in
 * that list, and the result is clamped to the list's ends. Lists come from the followed-channels
 * or style use cases, depending on the list kind. Being offline, playing non-radio content or
 * failing a lookup gives null.
 */
package app.channels

import app.artwork.ResolvedRadioContent
import app.channel.ChannelUseCase
import app.channel.GetFollowedChannelsUseCase
import app.connectivity2.AppConnectivityModeManager
import app.connectivity2.OfflineMode
import app.filters.All
import app.filters.Channel
import app.filters.ChannelFilterOption
import app.filters.Followed
import app.filters.ListContext
import app.filters.Popular
import app.filters.Search
import app.filters.Style
import app.log.TaggedLogger
import app.resolve.Failure
import app.resolve.Success

class GetAdjacentChannelUseCase(
    private val playerContentUseCase: CacheAvailabilityChecker,
    private val getChannelFilterUseCase: ChannelUseCase,
    private val getFollowedChannelsUseCase: GetFollowedChannelsUseCase,
    private val connectivityModeManager: AppConnectivityModeManager
) {
    private val logger = TaggedLogger("GetAdjacentChannelUseCase")

    /** The channel after the current one, in the list it was picked from. */
    suspend fun nextChannel(): Channel? = getAdjacentChannel(AdjacentChannelRequest(1), null)

    /** The channel before the current one, in the list it was picked from. */
    suspend fun previousChannel(): Channel? = getAdjacentChannel(AdjacentChannelRequest(-1), null)

    /**
     * A non-null listContext takes priority over the one stored on the playing content. If both
     * are missing, null is returned before the search over All is ever tried.
     */
    suspend fun getAdjacentChannel(
        request: AdjacentChannelRequest,
        listContext: ListContext?
    ): Channel? {
        if (connectivityModeManager.userConnectivityModeFlow.value is OfflineMode) {
            return null
        }

        // First try within given context...
        val playerContent = playerContentUseCase.getCurrentInfo() as? ResolvedRadioContent ?: return null
        val channel = playerContent.channel
        val searchContext = listContext ?: (playerContentUseCase.getCurrentInfo() as? ResolvedRadioContent)?.listContext ?: return null
        // Only a found channel returns here. A null, including one caused by the channel being
        // missing from this list, falls through to All.
        findAdjacentChannel(channel, request, searchContext)?.let { return it }

        // ...and then in AllChannels
        return findAdjacentChannel(channel, request, All)
    }

    /**
     * Returns null when the list can't be loaded, holds fewer than two channels or has no channel
     * with this id.
     */
    suspend fun findAdjacentChannel(
        channel: Channel,
        request: AdjacentChannelRequest,
        listContext: ListContext
    ): Channel? {
        val channels = getChannelList(listContext) ?: return null
        if (channels.isEmpty() || channels.size <= 1) return null
        val currentChannelIndex = channels.indexOfFirst { it.id == channel.id }
        if (currentChannelIndex == -1) return null

        // Out-of-range offsets are clamped to the nearer end instead of wrapping. For example, at
        // index 0 with offset -1 the first channel (the playing one) is returned, and at the last
        // index with offset 1 the last one is returned.
        val adjacentIndex = currentChannelIndex + request.offset
        return if (adjacentIndex < 0) {
            channels.first()
        } else if (adjacentIndex >= channels.size) {
            channels.last()
        } else {
            channels[adjacentIndex]
        }
    }

    /**
     * Maps each list kind to its channels. A null context, a Search context or a failed load all
     * give null, and failures are logged.
     */
    suspend fun getChannelList(listContext: ListContext?): List<Channel>? {
        return when (listContext) {
            null -> null
            Followed -> when (val followedChannelResult = getFollowedChannelsUseCase.getChannels()) {
                is Success -> followedChannelResult.value
                is Failure -> {
                    logger.errorWithThrowable("getFollowedChannels failed", followedChannelResult.throwable)
                    null
                }
            }

            is Search -> {
                // TODO get Search results
                logger.warning("TODO: Search not implemented yet, can't get channel search results")
                null
            }

            is Style -> {
                // The style's filterKey chooses the channels. A Failure is logged and turned into
                // null before .channels is read.
                val styleId = listContext.filterKey
                when (val contextResult = getChannelFilterUseCase.getChannelsByStyle(styleId)) {
                    is Success -> contextResult.value
                    is Failure -> {
                        logger.errorWithThrowable("getChannelList for Style '$styleId' failed", contextResult.throwable)
                        null
                    }
                }?.channels
            }

            // All and Popular are the channel filters of those keys, read as a style's are.
            All -> getChannelList(Style(ChannelFilterOption.ALL.key))
            Popular -> getChannelList(Style(ChannelFilterOption.POPULAR.key))

            // Any other list gives no list here.
            else -> null
        }
    }
}
