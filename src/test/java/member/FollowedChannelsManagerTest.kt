/*
 * Builds the followed channels manager on real parts: an in-memory Room channel database, a
 * channel filters manager that fills it from a proxied channel API, a ping-backed time manager,
 * and a user context manager whose flow the test sets directly. The test sets a signed-in context
 * for member 42, starts the filters with a cache refresh, and polls the manager's state flow. It
 * expects the list to follow follow order and leave out a channel the cache lacks, and the list to
 * fall back to null after signing out.
 */
package member

import app.user.memberSessionManager
import app.user.refusingPremiumPassManager
import analytics.CrashlyticsLogger
import api.ApiService
import api.ChannelApi
import api.PingApi
import androidx.room.Room
import app.billing.AppConfig
import app.billing.PassStateActive
import app.billing.PlaylistMapper
import app.billing.StatusRepository
import app.channel.ChannelUseCase
import app.channel.GetFollowedChannelsUseCase
import app.channel.dao.ChannelRepository
import app.filters.ChannelFiltersManager
import app.filters.ChannelFiltersRepository
import app.followed.ApiServiceHolder
import app.member.ComponentConfig
import app.member.MemberAccount
import app.member.MemberId
import app.member.MemberStore
import app.ping.PingRepository
import app.player.ProcessLifecycleObserver
import app.resolve.EmptyContextProvider
import app.resolve.Failure
import app.resolve.Success
import app.storage.MemoryKeyValueStore
import app.subscription.FreshServerTimeCache
import app.user.RefreshWorker
import app.user.RegisteredContext
import app.user.Stage
import app.user.SyncController
import app.user.UnauthenticatedUser
import app.user.UserContextManager
import com.obrezo.framework.networking.dataTransferObjects.ChannelFilterShallowDto
import com.obrezo.framework.networking.dataTransferObjects.FollowedChannelDto
import com.obrezo.framework.networking.dataTransferObjects.PingResponseDto
import com.obrezo.framework.shared.dto.ChannelDto
import com.obrezo.framework.storage.channels.ChannelsDatabase
import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import org.joda.time.DateTime
import org.joda.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import time.TimeManager
import timesync.LocalPingDataSource
import timesync.RemotePingDataSource

@RunWith(RobolectricTestRunner::class)
class FollowedChannelsManagerTest {

    @Test
    fun theFollowedListIsTheSignedInMembersInFollowOrderAndNullWhenSignedOut() = runBlocking {
        // allowMainThreadQueries lets the cache be queried from the test's own thread without
        // Room's main-thread check failing.
        val database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), ChannelsDatabase::class.java).allowMainThreadQueries().build()
        // getChannels answers channels 1 and 2 with keys c1 and c2; any other call answers one
        // filter listing channels 2 and 1.
        val channelApi = Proxy.newProxyInstance(ChannelApi::class.java.classLoader, arrayOf(ChannelApi::class.java)) { _, method, _ ->
            when (method.name) {
                "getChannels" -> Success(listOf(1L, 2L).map { ChannelDto(it, "c$it", "C$it", emptyMap(), null, null, null, null, null, null, null) })
                else -> Success(listOf(ChannelFilterShallowDto(5, true, false, "popular", "Popular", 0, null, listOf(2, 1))))
            }
        } as ChannelApi
        // Followed channels are answered only for member 42; any other member gets a failure, and
        // any other method throws, so an unexpected request fails the test.
        val api = Proxy.newProxyInstance(ApiService::class.java.classLoader, arrayOf(ApiService::class.java)) { _, method, args ->
            when (method.name) {
                // Channel 2 was followed first; 9 is not in the channel cache.
                "getFollowedChannels" -> if (args[0] == 42L) Success(listOf(FollowedChannelDto(1, 1), FollowedChannelDto(9, 2), FollowedChannelDto(2, 0))) else Failure(IllegalStateException("other member"))
                else -> throw UnsupportedOperationException(method.name)
            }
        } as ApiService
        // Time source for the TimeManager: the ping API answers the current time, and the
        // unconfined dispatchers run the sources inline.
        val pings = PingRepository(
            LocalPingDataSource(MemoryKeyValueStore(), FreshServerTimeCache(Duration.standardMinutes(5), MemoryKeyValueStore(), "ping", EmptyContextProvider()), Dispatchers.Unconfined),
            RemotePingDataSource(object : PingApi { override suspend fun ping() = Success(PingResponseDto(DateTime.now().toString())) }, CrashlyticsLogger(), Dispatchers.Unconfined),
        )
        // One scope holds the time manager, the filter refresh and the followed manager, and it is
        // cancelled at the end so that no coroutine outlives the test.
        val scope = CoroutineScope(Dispatchers.Default + Job())
        val channelRepository = ChannelRepository(database)
        // The filter cache has a one-hour freshness window kept under its own key in a separate
        // memory store.
        val filters = ChannelFiltersManager(
            ChannelFiltersRepository(ChannelUseCase(channelRepository), channelApi),
            TimeManager(pings, ProcessLifecycleObserver(), scope),
            FreshServerTimeCache(Duration.standardHours(1), MemoryKeyValueStore(), "channelFiltersUpdateTimestamp", EmptyContextProvider()),
        )
        val users = UserContextManager(
            memberSessionManager(), PlaylistMapper(StatusRepository()) {},
            refusingPremiumPassManager(),
            SyncController(RefreshWorker {}), Stage(), EmptyContextProvider(),
        )
        // The manager sees the user context both directly and through the use case, which reads
        // followed channels through the API holder on the IO dispatcher.
        val followed = FollowedChannelsManager(filters, GetFollowedChannelsUseCase(ApiServiceHolder(api, Dispatchers.IO), users, channelRepository), users, scope)

        // The read waits for the channel filters' start (here it resyncs the empty cache).
        users.userContextFlow.value = RegisteredContext(MemberAccount("a1", MemberId("42")), PassStateActive)
        // The first callback gets a cache refresh launched on the test scope; the second is left
        // empty.
        filters.start({ scope.launch { filters.refreshCache() } }, {})
        // The 60-second timeout bounds the 10 ms polling, so a value that never arrives fails the
        // test instead of hanging it.
        withTimeout(60_000) { while (followed.followedChannels.value == null) delay(10) }
        assertEquals(listOf("c2", "c1"), followed.followedChannels.value!!.map { it.key })
        // Signing out must clear the list back to null.
        users.userContextFlow.value = UnauthenticatedUser.instance
        withTimeout(60_000) { while (followed.followedChannels.value != null) delay(10) }
        // The scope is cancelled before the database is closed, so its work stops before the
        // database it reads goes away.
        scope.cancel()
        database.close()
    }
}
