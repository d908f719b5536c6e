/*
 * Holds a track handler for exactly one fulfillment. fulfill atomically takes the handler and
 * clears it, so a second call throws IllegalStateException, even when it comes from another
 * thread.
 */
package app.player.session

import app.channel.state.Track
import java.util.concurrent.atomic.AtomicReference

class TrackReplenishCallback(replenishHandler: Function1<List<Track>, Unit>) {
    val replenishHandler = AtomicReference<Function1<List<Track>, Unit>?>(replenishHandler)

    fun fulfill(tracks: List<Track>) {
        val handler = replenishHandler.getAndSet(null) ?: throw IllegalStateException("This request was already fulfilled.")
        handler.invoke(tracks)
    }
}
