/*
 * Checks that ChannelRoutineCache, backed by an in-memory key-value store, returns a saved routine
 * id only for the channel it was saved under.
 */
package app.player.session

import app.storage.MemoryKeyValueStore
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ChannelRoutineCacheTest {
    @Test
    fun routineIsReturnedOnlyForTheChannelItWasSavedFor() = runBlocking {
        val kv = MemoryKeyValueStore()
        val cache = ChannelRoutineCache(kv)
        // Before any save, channel 12 gives null.
        assertNull(cache.getLastChannelRoutine(kv, 12))
        cache.saveChannelRoutine(12, 345)
        assertEquals(345L, cache.getLastChannelRoutine(kv, 12))
        assertNull(cache.getLastChannelRoutine(kv, 13))
    }
}
