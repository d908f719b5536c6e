package app.channels

import app.resolve.Failure
import app.resolve.Success
import app.filters.Channel
import app.filters.ChannelFilter
import util.StringDistance
import app.channel.ChannelUseCase

class ChannelSearchUseCase(
    val channelFilterUseCase: ChannelUseCase,
    val levenshtein: StringDistance,
    val transportUseCase: TransportGateway
) {

    // Picks the channel of the default filter whose name is closest to the query
    suspend fun resolveChannelFilter(query: String) {
        // The channel list comes only from the filter with id "default".
        val result = channelFilterUseCase.getChannelFilter("default")
        if (result is Success) {
            val filter = result.value as ChannelFilter?
            val closest = filter?.channels.orEmpty().minByOrNull {
                levenshtein.levenshteinDistance(query, it.name)
            }
            // A null filter or a filter with no channels resolves null.
            if (closest == null) {
                transportUseCase.resolveTransport(null)
            } else {
                transportUseCase.resolveTransport(closest)
            }
        }
        // A result that is neither Success nor Failure resolves nothing.
        if (result is Failure) {
            transportUseCase.resolveTransport(null)
        }
    }

    /** The channels of the default filter; none when it cannot be read. */
    suspend fun defaultChannels(): List<Channel> =
        ((channelFilterUseCase.getChannelFilter("default") as? Success)?.value as ChannelFilter?)?.channels.orEmpty()

    /** The channel of the default filter whose name is closest to the query; null when there is none. */
    suspend fun findChannelId(query: String?): Channel? =
        defaultChannels().minByOrNull { levenshtein.levenshteinDistance(query.orEmpty(), it.name) }

    /** Channel surfing buttons are offered when the default filter has another channel to go to. */
    suspend fun awaitUserInput(): Boolean = defaultChannels().size > 1
}
