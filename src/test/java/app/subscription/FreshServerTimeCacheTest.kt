/*
 * Checks FreshServerTimeCache's freshness window against a fixed instant t0, using a one-hour
 * cache over an in-memory store.
 */
package app.subscription

import app.resolve.EmptyContextProvider
import app.storage.MemoryKeyValueStore
import kotlinx.coroutines.runBlocking
import org.joda.time.DateTime
import org.joda.time.Duration
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class FreshServerTimeCacheTest {
    private val hour = Duration.standardHours(1)
    private val t0 = DateTime(1_700_000_000_000L)

    @Test
    fun freshForItsDurationFromTheStoredOrUpdatedTime() = runBlocking {
        val store = MemoryKeyValueStore()
        // With nothing stored under "stamp", restore reports stale.
        assertFalse(FreshServerTimeCache(hour, store, "stamp", EmptyContextProvider()).restore(t0))

        store.putLong("stamp", t0.millis)
        val cache = FreshServerTimeCache(hour, store, "stamp", EmptyContextProvider())
        // With t0 stored, 59 minutes later is fresh and exactly 60 minutes is not, so the window's
        // end is exclusive.
        assertTrue(cache.restore(t0.plusMinutes(59)))
        assertFalse(cache.restore(t0.plusMinutes(60)))

        // The update's own five-minute duration replaces the hour: 4 minutes after it is fresh and
        // 5 minutes is not.
        cache.updateFreshTime(t0.plusHours(2), Duration.standardMinutes(5))
        assertTrue(cache.restore(t0.plusHours(2).plusMinutes(4)))
        assertFalse(cache.restore(t0.plusHours(2).plusMinutes(5)))
        // After clearing, even the update time itself reads stale.
        cache.clearCache()
        assertFalse(cache.restore(t0.plusHours(2)))
    }
}
