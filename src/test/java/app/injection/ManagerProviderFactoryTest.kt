/*
 * Wires ManagerProviderFactory by hand from real collaborators and casts its id 0 product to
 * PlaylistMapper. It saves subscriptions for member 7 locally, calls refreshStatus and expects the
 * same list in the manager's repository store. Every ApiService call throws, so the refresh has to
 * complete without the remote subscription API. The ping API answers with the current time.
 */
package app.injection

import analytics.CrashlyticsLogger
import api.ApiService
import api.PingApi
import app.billing.PlaylistMapper
import app.billing.TransactionState
import app.membership.MemberSubscriptionRepository
import app.ping.PingRepository
import app.player.ProcessLifecycleObserver
import app.resolve.EmptyContextProvider
import app.resolve.Success
import app.storage.MemoryKeyValueStore
import app.subscription.FreshServerTimeCache
import app.sync.LocalSubscriptionDataSource
import app.sync.PremiumPassApiHolder
import com.obrezo.framework.networking.dataTransferObjects.PingResponseDto
import dagger.internal.Provider
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.joda.time.DateTime
import org.joda.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import premium.PremiumServiceKeyProvider
import time.TimeManager
import timesync.LocalPingDataSource
import timesync.RemotePingDataSource

@RunWith(RobolectricTestRunner::class)
class ManagerProviderFactoryTest {

    /** Id 0 builds the subscription status manager UserContextManager takes; a refresh reads the stored subscriptions into its repository. */
    @Test
    fun subscriptionStatusRefreshReadsTheStoredSubscriptions() = runBlocking {
        val local = LocalSubscriptionDataSource()
        // Any ApiService method throws UnsupportedOperationException naming it, so a refresh that
        // reached the server would fail the test.
        val api = Proxy.newProxyInstance(ApiService::class.java.classLoader, arrayOf(ApiService::class.java)) { _, method, _ ->
            throw UnsupportedOperationException(method.name)
        } as ApiService
        // PingRepository takes a local source, backed by memory stores and a five-minute server
        // time cache, and a remote source. Both use Dispatchers.Unconfined, so their work starts
        // on the calling thread.
        val pings = PingRepository(
            LocalPingDataSource(MemoryKeyValueStore(), FreshServerTimeCache(Duration.standardMinutes(5), MemoryKeyValueStore(), "ping", EmptyContextProvider()), Dispatchers.Unconfined),
            RemotePingDataSource(object : PingApi { override suspend fun ping() = Success(PingResponseDto(DateTime.now().toString())) }, CrashlyticsLogger(), Dispatchers.Unconfined),
        )
        // The same provider serves as TimeManager's scope and as the factory's scope argument.
        val scope = EmptyContextProvider()
        val manager = ManagerProviderFactory(
            null,
            Provider<Any> { MemberSubscriptionRepository(local, PremiumPassApiHolder(api), CrashlyticsLogger()) },
            Provider<Any> { PremiumServiceKeyProvider() },
            Provider<Any> { TimeManager(pings, ProcessLifecycleObserver(), scope) },
            Provider<Any> { scope },
            0
        ).get() as PlaylistMapper
        local.saveSubscriptions(7, listOf(TransactionState(1, emptyList())))

        manager.refreshStatus()

        // The repository store is keyed by the member id as a string, so the list saved for 7 is
        // read back under "7".
        assertEquals(listOf(TransactionState(1, emptyList())), manager.repository.store["7"])
    }
}
