package app.data.sync

import app.offline.cleanup.OfflineModeConfig
import app.resolve.EmptyContextProvider
import app.storage.MemoryKeyValueStore
import app.subscription.FreshServerTimeCache
import com.obrezo.framework.networking.dataTransferObjects.OfflineModeConfigDtoJsonAdapter
import com.squareup.moshi.Moshi
import kotlinx.coroutines.runBlocking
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
    private fun source() = LocalOfflineModeConfigDataSourceImpl(
        store,
        OfflineModeConfigDtoJsonAdapter(Moshi.Builder().build()).nullSafe(),
        FreshServerTimeCache(Duration.standardDays(1), store, "offlineModeConfigFresh", EmptyContextProvider()),
    )

    @Test
    fun savedConfigIsReadBackAndUnparsableJsonIsDropped() = runBlocking {
        val config = OfflineModeConfig(Duration.standardHours(1), Duration.standardHours(5), Duration.standardHours(2))
        source().saveConfig(config, DateTime.now())
        assertEquals(config, source().fetchConfig())

        store.put("offlineModeConfig", "{not json")
        assertNull(source().fetchConfig())
    }
}
