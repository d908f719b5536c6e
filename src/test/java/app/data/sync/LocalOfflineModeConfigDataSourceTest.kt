/*
 * Tests LocalOfflineModeConfigDataSourceImpl, which keeps an OfflineModeConfig as JSON in a
 * key-value store and loads it on fetch. Besides a save/read round trip and dropping malformed
 * JSON, two tests pause the first load mid-read through the slow store. While it is paused they
 * save or refresh, and then check that the load finishing does not restore the value it read.
 */
package app.data.sync

import app.offline.cleanup.OfflineModeConfig
import app.resolve.EmptyContextProvider
import app.storage.KeyValueStore
import app.storage.MemoryKeyValueStore
import app.subscription.FreshServerTimeCache
import com.obrezo.framework.networking.dataTransferObjects.OfflineModeConfigDtoJsonAdapter
import com.squareup.moshi.Moshi
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.joda.time.DateTime
import org.joda.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class LocalOfflineModeConfigDataSourceTest {
    private val store = MemoryKeyValueStore()
    /**
     * Each call makes a new instance with nothing loaded, so every fetch goes to the store.
     * Passing slow swaps only the store the config is read from; the freshness cache still writes
     * to the shared store.
     */
    private fun source(kv: KeyValueStore = store) = LocalOfflineModeConfigDataSourceImpl(
        kv,
        OfflineModeConfigDtoJsonAdapter(Moshi.Builder().build()).nullSafe(),
        FreshServerTimeCache(Duration.standardDays(1), store, "offlineModeConfigFresh", EmptyContextProvider()),
    )

    /**
     * The config written to the store before each race, which the paused load reads back.
     */
    private val old = OfflineModeConfig(Duration.standardHours(1), Duration.standardHours(5), Duration.standardHours(2))

    // The first load pauses inside its read of the store, holding the lock.
    private val slow = object : KeyValueStore by store {
        // All other calls go straight to store. The yield after the read returns control to the
        // caller while the load is still unfinished.
        override suspend fun get(key: String) = store.get(key).also { yield() }
    }

    @Test
    fun savedConfigIsReadBackAndUnparsableJsonIsDropped() = runBlocking {
        val config = OfflineModeConfig(Duration.standardHours(1), Duration.standardHours(5), Duration.standardHours(2))
        source().saveConfig(config, DateTime.now())
        // A second instance reads what the first wrote, so the config comes from the store rather
        // than from memory.
        assertEquals(config, source().fetchConfig())

        // Overwriting the config key with malformed JSON makes fetchConfig return null instead of
        // throwing.
        store.put("offlineModeConfig", "{not json")
        assertNull(source().fetchConfig())
    }

    @Test
    fun aSaveDuringTheFirstLoadIsNotUndoneByTheStoredConfig() = runBlocking {
        val new = OfflineModeConfig(Duration.standardHours(2), Duration.standardHours(6), Duration.standardHours(3))
        source().saveConfig(old, DateTime.now())
        val saving = source(slow)
        // launch plus yield starts the first load and lets it run until it suspends in slow.get.
        // The save below therefore happens while that load holds the stale value.
        launch { saving.fetchConfig() }.also { yield() }
        saving.saveConfig(new, DateTime.now())
        // After the paused load resumes, the value saved during it is still the one returned.
        assertEquals(new, saving.fetchConfig())
    }

    @Test
    fun aRefreshDuringTheFirstLoadIsNotUndoneByTheStoredConfig() = runBlocking {
        source().saveConfig(old, DateTime.now())
        val refreshing = source(slow)
        launch { refreshing.fetchConfig() }.also { yield() }
        // The refresh happens while the load is paused. The null result afterwards shows that
        // refresh clears the config and that the finishing load does not put old back.
        refreshing.refresh()
        assertNull(refreshing.fetchConfig())
    }
}
