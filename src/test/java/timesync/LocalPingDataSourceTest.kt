/*
 * Checks that recording a ping answer ten minutes ahead of the device stores the difference in
 * milliseconds under "serverTimeDifference", and marks the server time as fresh in the cache.
 */
package timesync

import app.resolve.EmptyContextProvider
import app.storage.MemoryKeyValueStore
import app.subscription.FreshServerTimeCache
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.joda.time.DateTime
import org.joda.time.Duration
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import ping.PingResponseData

@RunWith(RobolectricTestRunner::class)
class LocalPingDataSourceTest {
    @Test
    fun storesTheServerClockDifferenceAndMarksTheServerTimeFresh() = runBlocking {
        val store = MemoryKeyValueStore()
        val cache = FreshServerTimeCache(Duration.standardMinutes(5), MemoryKeyValueStore(), "ping", EmptyContextProvider())
        val source = LocalPingDataSource(store, cache, Dispatchers.Unconfined)
        source.restore(DateTime.now())

        source.recordPingResponse(PingResponseData(DateTime.now().plusMinutes(10)))

        val diff = store.getLong("serverTimeDifference")!!
        // Ten minutes is 600,000 ms, and the range allows up to ten seconds to pass between the
        // two now() calls.
        assertTrue("$diff", diff in 590_000L..600_000L)
        assertTrue(cache.restore(DateTime.now().plusMinutes(12)))
    }
}
