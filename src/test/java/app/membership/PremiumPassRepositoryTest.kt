/*
 * Checks that PremiumPassRepository gets a pass from the service once and serves later reads from
 * its device store. The remote is a proxy ApiService that logs each method name and always answers
 * a ready pass of 7 days. The local source keeps the pass in memory, with a freshness cache of one
 * hour.
 */
package app.membership

import api.ApiService
import app.billing.ReadyPass
import app.resolve.EmptyContextProvider
import app.resolve.Success
import app.storage.MemoryKeyValueStore
import app.subscription.FreshServerTimeCache
import app.sync.LocalPremiumPassDataSourceImpl
import com.obrezo.framework.networking.dataTransferObjects.PremiumPassDto
import com.obrezo.framework.networking.dataTransferObjects.PremiumPassDtoJsonAdapter
import com.squareup.moshi.Moshi
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.joda.time.DateTime
import org.joda.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test

class PremiumPassRepositoryTest {
    private val calls = mutableListOf<String>()
    private val api = Proxy.newProxyInstance(ApiService::class.java.classLoader, arrayOf(ApiService::class.java)) { _, method, _ ->
        calls += method.name
        Success(PremiumPassDto("ready", null, null, 7))
    } as ApiService

    private val repository = PremiumPassRepository(
        LocalPremiumPassDataSourceImpl(
            MemoryKeyValueStore(),
            PremiumPassDtoJsonAdapter(Moshi.Builder().build()),
            FreshServerTimeCache(Duration.standardHours(1), MemoryKeyValueStore(), "premiumPassFresh", EmptyContextProvider()),
        ),
        app.sync.PremiumPassRepository(api, Dispatchers.IO),
    )

    @Test
    fun aPassNotKeptOnTheDeviceIsRegisteredOnceThenServedFromTheDevice() = runBlocking {
        val first = repository.getPremiumPass(7L, "device", DateTime.now()) as Success
        val second = repository.getPremiumPass(7L, "device", DateTime.now()) as Success

        assertEquals(7, (first.value as ReadyPass).totalDays)
        assertEquals(7, (second.value as ReadyPass).totalDays)
        // Both reads yield the 7-day pass, but the log holds a single registerPremiumPass call, so
        // the second read was served from the device store.
        assertEquals(listOf("registerPremiumPass"), calls)
    }
}
