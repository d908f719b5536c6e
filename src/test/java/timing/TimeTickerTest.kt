/*
 * Checks that a CacheableContentRefreshManager, once its foreground flow turns true, runs its
 * registered setup before its registered content through a TimeTicker. The ticker sits on a
 * TimeManager whose ping repository answers with device time. The setup and the content only
 * append names to order, so the list records what ran and in which order.
 */
package timing

import analytics.CrashlyticsLogger
import api.PingApi
import app.channel.state.CacheableContent
import app.channel.state.CacheableContentRefreshManager
import app.ping.PingRepository
import app.player.ProcessLifecycleObserver
import app.resolve.EmptyContextProvider
import app.resolve.Success
import app.storage.MemoryKeyValueStore
import app.subscription.FreshServerTimeCache
import com.obrezo.framework.networking.dataTransferObjects.PingResponseDto
import features.AppFeatures
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.joda.time.DateTime
import org.joda.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import time.TimeManager
import timesync.LocalPingDataSource
import timesync.RemotePingDataSource

@RunWith(RobolectricTestRunner::class)
class TimeTickerTest {

    @Test
    fun foregroundRunsTheRegisteredSetupThenTheSources() = runBlocking {
        val pings = PingRepository(
            LocalPingDataSource(MemoryKeyValueStore(), FreshServerTimeCache(Duration.standardMinutes(5), MemoryKeyValueStore(), "ping", EmptyContextProvider()), Dispatchers.Unconfined),
            RemotePingDataSource(object : PingApi { override suspend fun ping() = Success(PingResponseDto(DateTime.now().toString())) }, CrashlyticsLogger(), Dispatchers.Unconfined),
        )
        // The scope runs on Dispatchers.Default, not Unconfined, so the refresh runs on other
        // threads. For that reason the test polls lastRefresh below instead of asserting straight
        // after the foreground change.
        val scope = CoroutineScope(Dispatchers.Default + Job())
        val ticker = TimeTicker(TimeManager(pings, ProcessLifecycleObserver(), scope), EmptyContextProvider())
        val manager = CacheableContentRefreshManager(AppFeatures(), ProcessLifecycleObserver(), CrashlyticsLogger(), ticker)
        val order = mutableListOf<String>()
        val playlists = object : CacheableContent {
            override suspend fun refresh() { order += "playlists" }
        }
        manager.registerSetup { order += "filters" }
        manager.register(playlists)
        // Nothing in the list can be refreshed, so no refresh is launched.
        assertNull(ticker.refresh(listOf("filters")))

        val foreground = MutableStateFlow(false)
        val job = manager.launchRefresh(foreground)
        foreground.value = true
        // Polls every 10 ms for up to 60 seconds, and takes a non-null lastRefresh as the sign
        // that the refresh has finished.
        withTimeout(60_000) { while (ticker.lastRefresh == null) delay(10) }

        assertEquals(listOf("filters", "playlists"), order)
        // Both the refresh job and the time manager's scope are cancelled, so none of their
        // coroutines outlive the test.
        job.cancel()
        scope.cancel()
    }
}
