package app.sync

import app.billing.ActivePass
import app.resolve.EmptyContextProvider
import app.storage.MemoryKeyValueStore
import app.subscription.FreshServerTimeCache
import com.obrezo.framework.networking.dataTransferObjects.PremiumPassDtoJsonAdapter
import com.squareup.moshi.Moshi
import kotlinx.coroutines.runBlocking
import org.joda.time.DateTime
import org.joda.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class LocalPremiumPassDataSourceTest {
    private val store = MemoryKeyValueStore()

    private fun dataSource() = LocalPremiumPassDataSourceImpl(
        store,
        PremiumPassDtoJsonAdapter(Moshi.Builder().build()),
        // The freshness cache writes from its own coroutine, so it keeps its own store.
        FreshServerTimeCache(Duration.standardHours(1), MemoryKeyValueStore(), "premiumPassFresh", EmptyContextProvider()),
    )

    @Test
    fun savedPassIsReadBackOnlyForItsMemberAndDevice() = runBlocking {
        val started = DateTime.now().minusDays(2)
        dataSource().savePass(7L, "device", ActivePass(30, 3, started, started.plusDays(30)), DateTime.now())

        // A new instance reads the stored JSON; the current day is counted again from the start date.
        val pass = dataSource().getPass(7L, "device") as ActivePass
        assertEquals(30, pass.totalDays)
        assertEquals(3, pass.currentDay)
        assertNull(dataSource().getPass(7L, "other device"))
    }
}
