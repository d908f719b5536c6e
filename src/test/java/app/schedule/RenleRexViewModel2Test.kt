/*
 * Builds RenleRexViewModel2 over the real chain of UpcomingEventsRepositoryImpl, TimeManager,
 * PingRepository and BelleTixSync. A Proxy ShowApi answers every call with the same event list, or
 * fails when that list is null, and counts its calls. Work runs on Dispatchers.Unconfined in a
 * scope that is cancelled after each test. The tests check a channel filter for one day, loading
 * the schedule's days and first day's events only once a day, and fetching again after a failed
 * load.
 */
package app.schedule

import analytics.CrashlyticsLogger
import app.billing.PlaylistMapper
import app.billing.StatusRepository
import app.followed.FollowedItemsRepository
import app.member.BelleTixSync
import app.repository.BelleTixRepository
import app.user.RefreshWorker
import app.user.Stage
import app.user.SyncController
import app.user.UserContextManager
import app.user.memberSessionManager
import app.user.refusingApi
import app.user.refusingPremiumPassManager
import androidx.lifecycle.SavedStateHandle
import api.PingApi
import api.ShowApi
import app.datasource.LocalUpcomingShowsDataSource
import app.datasource.ShowsRemoteSource
import app.ping.PingRepository
import app.player.ProcessLifecycleObserver
import app.resolve.EmptyContextProvider
import app.resolve.Failure
import app.resolve.Success
import errors.ErrorType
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
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import time.TimeManager
import timesync.LocalPingDataSource
import timesync.RemotePingDataSource
import upcomingevents.UpcomingEventsRepositoryImpl

@RunWith(RobolectricTestRunner::class)
class RenleRexViewModel2Test {
    /**
     * The show takes the event's id and sits on a single channel whose slug is "c" plus its id, so
     * channel 5 has slug "c5".
     */
    private fun event(id: Long, channelId: Long, startAt: DateTime) = UpcomingEventDto(
        id, "e$id", startAt.toString(), null, 60,
        ShowDto(
            id, null, "Show $id", "With DJ $id", null, null, null, null,
            listOf(ChannelDto(channelId, "c$channelId", "C$channelId", emptyMap(), null, null, null, null, null, null, null)),
            null, null, null, "s$id", null, null, null,
        ),
    )

    /**
     * Unconfined runs launched work in place on the caller's thread. The Job lets cancelScope stop
     * anything still running after a test.
     */
    private val scope = CoroutineScope(Dispatchers.Unconfined + Job())
    /**
     * Counts every ShowApi call, whatever the method.
     */
    private var apiCalls = 0

    /** A view model whose use cases read [events] (or fail when it is null) through the built repository. */
    private fun viewModel(events: List<UpcomingEventDto>?): RenleRexViewModel2 {
        // Each ShowApi method gets the same answer, whatever its name or arguments.
        val api = Proxy.newProxyInstance(ShowApi::class.java.classLoader, arrayOf(ShowApi::class.java)) { _, _, _ ->
            apiCalls++
            if (events != null) Success(events) else Failure(IllegalStateException("down"))
        } as ShowApi
        val pingApi = object : PingApi {
            // Each ping reports the device's current time as the server time.
            override suspend fun ping() = Success(PingResponseDto(DateTime.now().toString()))
        }
        val cache = FreshServerTimeCache(Duration.standardMinutes(5), MemoryKeyValueStore(), "ping", EmptyContextProvider())
        val pings = PingRepository(
            LocalPingDataSource(MemoryKeyValueStore(), cache, Dispatchers.Unconfined),
            RemotePingDataSource(pingApi, CrashlyticsLogger(), Dispatchers.Unconfined),
        )
        val timeManager = TimeManager(pings, ProcessLifecycleObserver(), scope)
        val repository = UpcomingEventsRepositoryImpl(
            ShowsRemoteSource(api, Dispatchers.Unconfined),
            LocalUpcomingShowsDataSource(),
            timeManager,
        )
        val belleTixSync = BelleTixSync(
            BelleTixRepository(FollowedItemsRepository(refusingApi(), Dispatchers.IO), Dispatchers.IO),
            UserContextManager(memberSessionManager(), PlaylistMapper(StatusRepository()) {}, refusingPremiumPassManager(), SyncController(RefreshWorker {}), Stage(), EmptyContextProvider()),
        )
        val useCase = UpcomingEventsForDateUseCase(repository, belleTixSync)
        // A single UpcomingEventsForDateUseCase serves the date list, the per-date events and the
        // channel-filtered events.
        return RenleRexViewModel2(SavedStateHandle()).apply {
            getUpcomingEventDatesUseCase = useCase
            getUpcomingEventsForDateUseCase = useCase
            getUpcomingEventsForDateForChannelFilterUseCase = useCase
            followedStateUseCase = belleTixSync
            isCurrentlyAiringUseCase = IsCurrentlyAiringUseCase(timeManager)
        }
    }

    @After
    fun cancelScope() = scope.cancel()

    @Test
    fun aChannelFilterLoadsThatChannelsEventsOfTheSelectedDay() = runBlocking {
        // Midnight three days ahead, so every event in the tests is still upcoming.
        val day = DateTime.now().withTimeAtStartOfDay().plusDays(3)
        // Event 1 is on channel 5 at 10:00, event 2 on channel 6 at 11:00, and event 3 on channel
        // 5 at 10:00 the next day.
        val viewModel = viewModel(listOf(event(1, 5, day.plusHours(10)), event(2, 6, day.plusHours(11)), event(3, 5, day.plusDays(1).plusHours(10))))
        viewModel.renleRexFilter = FilterStyle("c5")

        val loaded = viewModel.fetchUpcomingEvents(day.plusHours(12)) as Success
        // At 12:00 that day with filter "c5", event 2 is dropped for its channel and event 3 for
        // its day, which leaves event 1.
        assertEquals(listOf(1L), loaded.value.map { it.id })
    }

    @Test
    fun theScheduleLoadsItsDaysAndTheFirstDaysEventsOnceADay() = runBlocking {
        val day = DateTime.now().withTimeAtStartOfDay().plusDays(3)
        val viewModel = viewModel(listOf(event(1, 5, day.plusHours(10)), event(2, 6, day.plusHours(11)), event(3, 5, day.plusDays(1).plusHours(10))))
        viewModel.renleRexFilter = FilterAll

        UpdateDataIfNeededCoroutine(viewModel)()
        // The loaded days are the two distinct days that have events. The first of them is
        // selected, and with FilterAll its events are 1 and 2.
        assertEquals(listOf(day.toLocalDateTime(), day.plusDays(1).toLocalDateTime()), viewModel.renleRex.value)
        assertEquals(day.toLocalDateTime(), viewModel.selectedDate)
        assertEquals(listOf(1L, 2L), (viewModel.upcomingEvents.value as EventsLoaded).shows.map { it.upcomingEvent.id })

        // Loaded today: a second run only maps the kept events again and leaves the days alone.
        viewModel.mutableRenleRex.value = emptyList()
        UpdateDataIfNeededCoroutine(viewModel)()
        // The days emptied above stay empty, so the second run did not fetch the days again, and
        // loadState stays null.
        assertEquals(emptyList<Any>(), viewModel.renleRex.value)
        assertEquals(null, viewModel.loadState.value)
    }

    @Test
    fun aFailedScheduleLoadShowsTheLoadErrorAndFetchesAgainNextTime() = runBlocking {
        val viewModel = viewModel(null)
        viewModel.renleRexFilter = FilterAll

        UpdateDataIfNeededCoroutine(viewModel)()
        // With no events available, the use case fails, and the view model shows UNABLE_TO_LOAD.
        assertEquals(ErrorType.UNABLE_TO_LOAD, viewModel.loadState.value)
        val calls = apiCalls
        UpdateDataIfNeededCoroutine(viewModel)()
        // A failed load is not counted as loaded for the day, so the next run calls the API again.
        assertTrue(apiCalls > calls)
    }
}
