package app.coroutine

import app.player.session.TrackReplenishCallback as PendingRequest
import kotlinx.coroutines.channels.Channel
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.receiveAsFlow

/**
 * The player's pending track requests: a conflated channel that [submit] sends into and that the
 * producers take from, and the flow over it. R8 merged this class into the ChannelCollector flow
 * bag (its kind 0); these are that kind's lines, with the library calls named.
 */
class TracksRequestHolder : Flow<Any?> {
    var upstream: Any?
    val downstream: Any?

    init {
        val channel = Channel<Any?>(Channel.CONFLATED)
        this.upstream = channel.receiveAsFlow()
        this.downstream = channel
    }

    override suspend fun collect(collector: FlowCollector<Any?>) {
        (upstream as Flow<Any?>).collect(collector)
    }

    suspend fun submit(request: PendingRequest) {
        // Requests whose reference is already null are rejected before reaching the channel.
        if (request.replenishHandler.get() == null) {
            throw IllegalArgumentException("Only unused request can be put into the holder.")
        }
        (downstream as SendChannel<Any?>).send(request)
    }
}
