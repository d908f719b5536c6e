/*
 * Integration test for ChannelFiltersManager over an in-memory channels database, a proxy
 * ChannelApi and a TimeManager fed by a stub ping API. A filter lookup started before start waits
 * for it. start finds the cache empty and not fresh, so it runs the resync it is given, which
 * stores channels and filters and marks the cache fresh. The waiting lookup then returns the
 * filter's channels in the filter's order, and lookups by key and id read the stored channels.
 */
package app.filters

import analytics.CrashlyticsLogger
import api.ChannelApi
import api.PingApi
import androidx.room.Room
import app.channel.ChannelUseCase
import app.channel.dao.ChannelRepository
import app.ping.PingRepository
import app.player.ProcessLifecycleObserver
import app.resolve.EmptyContextProvider
import app.resolve.Success
import app.storage.MemoryKeyValueStore
import app.subscription.FreshServerTimeCache
import channels.ChannelFilterRequest
import com.obrezo.framework.networking.dataTransferObjects.ChannelFilterShallowDto
import com.obrezo.framework.networking.dataTransferObjects.PingResponseDto
import com.obrezo.framework.shared.dto.ChannelDto
import com.obrezo.framework.storage.channels.ChannelsDatabase
import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import org.joda.time.DateTime
import org.joda.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import time.TimeManager
import timesync.LocalPingDataSource
import timesync.RemotePingDataSource

@RunWith(RobolectricTestRunner::class)
class ChannelFiltersManagerTest {

    @Test
    fun startResyncsAnEmptyCacheBeforeLookupsByKeyAndIdAnswer() = runBlocking {
        val database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), ChannelsDatabase::class.java).build()
        // getChannels returns channels 1 and 2, keyed c1 and c2 and named C1 and C2. Every other
        // method returns one "popular" filter listing channel ids [2, 1].
        val api = Proxy.newProxyInstance(ChannelApi::class.java.classLoader, arrayOf(ChannelApi::class.java)) { _, method, _ ->
            when (method.name) {
                "getChannels" -> Success(listOf(1L, 2L).map { ChannelDto(it, "c$it", "C$it", emptyMap(), null, null, null, null, null, null, null) })
                else -> Success(listOf(ChannelFilterShallowDto(5, true, false, "popular", "Popular", 0, null, listOf(2, 1))))
            }
        } as ChannelApi
        // The stub ping answers with the current time, so TimeManager has a server time for the
        // freshness checks.
        val pings = PingRepository(
            LocalPingDataSource(MemoryKeyValueStore(), FreshServerTimeCache(Duration.standardMinutes(5), MemoryKeyValueStore(), "ping", EmptyContextProvider()), Dispatchers.Unconfined),
            RemotePingDataSource(object : PingApi { override suspend fun ping() = Success(PingResponseDto(DateTime.now().toString())) }, CrashlyticsLogger(), Dispatchers.Unconfined),
        )
        // The scope has its own Job, so cancelling it at the end stops the refresh launched inside
        // it.
        val scope = CoroutineScope(Dispatchers.Default + Job())
        val manager = ChannelFiltersManager(
            ChannelFiltersRepository(ChannelUseCase(ChannelRepository(database)), api),
            TimeManager(pings, ProcessLifecycleObserver(), scope),
            FreshServerTimeCache(Duration.standardHours(1), MemoryKeyValueStore(), "channelFiltersUpdateTimestamp", EmptyContextProvider()),
        )
        val refreshed = mutableListOf<String>()

        // A lookup asked before start waits for it; the empty cache is inconsistent, so start (called on the main thread, as
        // the app start calls it) runs the resync first.
        val popular = async(Dispatchers.Default) { manager.getChannelFilter(ChannelFilterRequest(1, "popular", null)) }
        assertFalse(manager.isFresh(DateTime.now()))
        // The first lambda launches refreshCache in the scope. The second receives the refreshed
        // channels and records their keys.
        manager.start({ scope.launch { manager.refreshCache() } }, { channels -> refreshed += channels.map { it.key } })

        // The filter lists ids [2, 1], so its channels come back as c2 then c1, not in storage
        // order.
        assertEquals(listOf("c2", "c1"), (popular.await() as Success).value?.channels?.map { it.key })
        // The refresh callback sees the channels in the order the API returned them.
        assertEquals(listOf("c1", "c2"), refreshed)
        assertEquals("C2", manager.getChannelByKey(ChannelFilterRequest(0, "c2", null))?.name)
        // Id 9 was never stored, so the lookup gives null rather than throwing.
        assertEquals(null, manager.getChannelById(9))
        // The completed resync has marked the cache fresh.
        assertTrue(manager.isFresh(DateTime.now()))
        // The scope is cancelled before the database is closed, so no launched work touches a
        // closed database.
        scope.cancel()
        database.close()
    }
}
