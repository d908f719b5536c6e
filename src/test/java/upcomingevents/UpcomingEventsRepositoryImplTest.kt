/*
 * Checks that UpcomingEventsRepositoryImpl fetches upcoming events once, then answers each
 * channel's next event without fetching again. A dynamic proxy stands in for ShowApi, counting
 * calls and returning five fixed events. A TimeManager, whose ping API answers with device time,
 * is passed to the repository.
 */
package upcomingevents

import analytics.CrashlyticsLogger
import api.PingApi
import api.ShowApi
import app.datasource.LocalUpcomingShowsDataSource
import app.datasource.ShowsRemoteSource
import app.ping.PingRepository
import app.player.ProcessLifecycleObserver
import app.resolve.EmptyContextProvider
import app.resolve.Success
import app.storage.MemoryKeyValueStore
import app.subscription.FreshServerTimeCache
import com.obrezo.framework.networking.dataTransferObjects.PingResponseDto
import com.obrezo.framework.shared.dto.ChannelDto
import com.obrezo.framework.shared.dto.ShowDto
import com.obrezo.framework.shared.dto.UpcomingEventDto
import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.joda.time.DateTime
import org.joda.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import time.TimeManager
import timesync.LocalPingDataSource
import timesync.RemotePingDataSource

@RunWith(RobolectricTestRunner::class)
class UpcomingEventsRepositoryImplTest {
    /**
     * Builds an event with the given id, channel and start time; a null start gives a null start
     * string, and every other field is fixed or derived from id and channelId.
     */
    private fun event(id: Long, channelId: Long, startAt: DateTime?) = UpcomingEventDto(
        id, "e$id", startAt?.toString(), null, 60,
        ShowDto(
            id, null, "Show $id", "With DJ $id", null, null, null, null,
            listOf(ChannelDto(channelId, "c$channelId", "C$channelId", emptyMap(), null, null, null, null, null, null, null)),
            null, null, null, "s$id", null, null, null,
        ),
    )

    @Test
    fun fetchesOnceThenPicksTheChannelsNextEventFromTheCache() = runBlocking {
        val now = DateTime.now()
        var calls = 0
        // Channel 5 gets events one hour past, two hours ahead, one hour ahead and with no start;
        // channel 6 gets one event half an hour ahead; channel 7 gets none.
        val events = listOf(
            event(1, 5, now.minusHours(1)), event(2, 5, now.plusHours(2)), event(3, 5, now.plusHours(1)),
            event(4, 6, now.plusMinutes(30)), event(5, 5, null),
        )
        // The check fails any other ShowApi method, with that method's name as the message, so the
        // test also shows that the repository calls no other method.
        val api = Proxy.newProxyInstance(ShowApi::class.java.classLoader, arrayOf(ShowApi::class.java)) { _, method, _ ->
            check(method.name == "getUpcomingEvents") { method.name }
            calls++
            Success(events)
        } as ShowApi
        val pingApi = object : PingApi {
            override suspend fun ping() = Success(PingResponseDto(DateTime.now().toString()))
        }
        val cache = FreshServerTimeCache(Duration.standardMinutes(5), MemoryKeyValueStore(), "ping", EmptyContextProvider())
        val pings = PingRepository(
            LocalPingDataSource(MemoryKeyValueStore(), cache, Dispatchers.Unconfined),
            RemotePingDataSource(pingApi, CrashlyticsLogger(), Dispatchers.Unconfined),
        )
        val scope = CoroutineScope(Dispatchers.Unconfined + Job())
        val repository = UpcomingEventsRepositoryImpl(
            ShowsRemoteSource(api, Dispatchers.Unconfined),
            LocalUpcomingShowsDataSource(),
            TimeManager(pings, ProcessLifecycleObserver(), scope),
        )

        // Event 3 is expected: of channel 5's events it is the earliest one still to come, since
        // event 1 has passed, event 2 starts later and event 5 has no start.
        assertEquals(3L, (repository.getNextEvent(5) as Success).value?.id)
        assertEquals(4L, (repository.getNextEvent(6) as Success).value?.id)
        // A channel with no events still gives a Success, holding null.
        assertEquals(null, (repository.getNextEvent(7) as Success).value)
        // Three lookups lead to one fetch, so the second and third lookups are answered without
        // the API.
        assertEquals(1, calls)
        scope.cancel()
    }
}
