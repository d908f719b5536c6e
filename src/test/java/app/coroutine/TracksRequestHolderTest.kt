/*
 * Checks that TracksRequestHolder hands a submitted replenish request to its downstream channel as
 * the same instance. It also checks that resubmitting a request that was already fulfilled is
 * rejected.
 */
package app.coroutine

import app.player.session.TrackReplenishCallback
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertSame
import org.junit.Assert.assertThrows
import org.junit.Test

class TracksRequestHolderTest {
    @Test
    fun holdsAnUnusedRequestAndRefusesAFulfilledOne() = runBlocking {
        val holder = TracksRequestHolder()
        val request = TrackReplenishCallback {}
        holder.submit(request)
        // tryReceive does not suspend, so the request must already be buffered in the channel by
        // the time submit returns.
        assertSame(request, (holder.downstream as ReceiveChannel<*>).tryReceive().getOrNull())

        request.fulfill(emptyList())
        assertThrows(IllegalArgumentException::class.java) { runBlocking { holder.submit(request) } }
        // Keeps the runBlocking lambda's result Unit, so the test method's return type is void as
        // JUnit expects.
        Unit
    }
}
