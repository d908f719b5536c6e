package app.schedule

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.member.BelleTixSync
import javax.inject.Inject
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import app.log.TaggedLogger
import app.model2.Show
import app.model2.UpcomingEvent
import org.joda.time.DateTime
import org.joda.time.LocalDate
import org.joda.time.LocalDateTime
import app.channels.CacheAvailabilityChecker
import app.channels.TrackPlayerInfoObserver
import app.resolve.Failure
import app.resolve.Result
import app.resolve.Success
import app.main.BaseStateHolder
import app.main.UIConfig
import errors.ErrorType
import app.model.ChannelWithFilters
import app.episodes.RadioShowEventState
import app.analytics.LoginAnalytics
import app.main.UIStateManager
import app.network.WebServiceClient
import app.playback.PlayAndGoToDetailMixin
import app.playrequest.OnPlayRequestUseCase
import app.session.OnUserConnectivityModeUpdateUseCase
import app.tracking.SendScreenOpenedAnalyticsUseCase
import app.user.usecase.OnUserContextUpdateUseCase
import errors.ErrorReporter

/**
 * Holds the schedule screen state: the list of dates, the selected date (kept in SavedStateHandle)
 * and the events for that date under the current filter.
 */
class RenleRexViewModel2(private val savedStateHandle: SavedStateHandle) : BaseStateHolder() {

    private val viewModelTag = "RenleRexViewModel"
    @Inject
    lateinit var getUpcomingEventDatesUseCase: UpcomingEventsForDateUseCase

    @Inject
    lateinit var getUpcomingEventsForDateUseCase: UpcomingEventsForDateUseCase

    @Inject
    lateinit var getUpcomingEventsForDateForBelleTixUseCase: UpcomingEventsForDateUseCase

    @Inject
    lateinit var getUpcomingEventsForDateForChannelFilterUseCase: UpcomingEventsForDateUseCase

    @Inject
    lateinit var followedStateUseCase: BelleTixSync

    @Inject
    lateinit var belleTixUseCases: BelleTixSync

    @Inject
    lateinit var isCurrentlyAiringUseCase: IsCurrentlyAiringUseCase

    @Inject
    lateinit var playerContentUseCase: CacheAvailabilityChecker

    @Inject
    lateinit var onPlayerStatusUpdateUseCase: TrackPlayerInfoObserver

    internal val logger = TaggedLogger(viewModelTag)

    // The navigator fragment sets the base's members under these names.
    var sessionRepository: WebServiceClient
        get() = webServiceClient
        set(value) { webServiceClient = value }
    var userContextUseCase: OnUserContextUpdateUseCase
        get() = onUserContextUpdateUseCase
        set(value) { onUserContextUpdateUseCase = value }
    var networkStateMonitor: OnUserConnectivityModeUpdateUseCase
        get() = onUserConnectivityModeUpdateUseCase
        set(value) { onUserConnectivityModeUpdateUseCase = value }
    var analyticsTracker: LoginAnalytics
        get() = sendScreenOpenedAnalyticsUseCase.analytics
        set(value) { sendScreenOpenedAnalyticsUseCase = SendScreenOpenedAnalyticsUseCase(value) }
    var coroutineDispatchers: UIStateManager
        get() = uiStateManager
        set(value) { uiStateManager = value }
    var userConfirmationUseCase: PlayAndGoToDetailMixin
        get() = playAndGoToDetailMixin
        set(value) { playAndGoToDetailMixin = value }
    var messageQueue: OnPlayRequestUseCase
        get() = onPlayRequestUseCase
        set(value) { onPlayRequestUseCase = value }

    /** Reports the screen's failures to the crash log. */
    lateinit var errorReporter: ErrorReporter

    internal val mutableRenleRex = MutableLiveData<List<LocalDateTime>>()
    val renleRex: MutableLiveData<List<LocalDateTime>> = mutableRenleRex

    internal val mutableUpcomingEvents = MutableLiveData<ChannelWithFilters>()
    val upcomingEvents: MutableLiveData<ChannelWithFilters> = mutableUpcomingEvents

    internal val mutableLoadState = MutableLiveData<ErrorType>()
    val loadState: MutableLiveData<ErrorType> = mutableLoadState

    override val screenName = "Open_Shows_Screen"
    override val screenConfig = UIConfig(true, false, false, true, false, true, true, true)

    internal var lastUpdatedDate: LocalDateTime? = null

    @JvmField
    internal var selectedDate: LocalDateTime? = null

    lateinit var renleRexFilter: RenleRexFilter

    internal var belleTix: List<UpcomingEvent> = emptyList()

    // Refreshes the states of the loaded shows when the player status changes
    private val onPlayerStatusListenerHolder: (Any?) -> Unit = {
        updateJob?.cancel()
        updateJob = viewModelScope.launch { buildRenleRex(this@RenleRexViewModel2) }
    }
    /**
     * Cancelled before each relaunch so at most one rebuild runs at a time.
     */
    private var updateJob: Job? = null

    /** The running load of the selected day's events; cancelled when another day is picked. */
    private var loadJob: Job? = null

    /**
     * Mirrored into saved state as a string; passing null clears the saved value.
     */
    internal fun setSelectedDate(date: LocalDateTime?) {
        selectedDate = date
        savedStateHandle[SELECTED_DATE] = selectedDate?.toString()
    }

    private suspend fun toScheduledShow(upcomingEvent: UpcomingEvent): RadioShowEventState {
        // Only an explicit true counts as followed; null and false both mean not followed.
        val isFollowed: Boolean = followedStateUseCase.isFollowed(upcomingEvent.show) == true
        val isLive = isUpcomingEventActive(upcomingEvent = upcomingEvent)
        // Cache readiness is checked only for live events. It is null when not live and false when
        // live but the show has no channel.
        val isReady = if (isLive) {
            val channel = upcomingEvent.show.firstChannel()
            channel?.let { playerContentUseCase.isReady(content = it) } ?: false
        } else null

        return RadioShowEventState(
            upcomingEvent = upcomingEvent,
            isFollowing = isFollowed,
            isLive = isLive,
            isPlaying = isReady,
        )
    }

    /**
     * An empty list yields EmptyRenleRex, which carries the filter. Otherwise each event is
     * mapped in its original order into EventsLoaded.
     */
    internal suspend fun mapShowsWithFilter(
        showsWithState: List<UpcomingEvent>,
        filter: RenleRexFilter
    ): ChannelWithFilters {
        // Handle empty shows list
        if (showsWithState.isEmpty()) {
            return EmptyRenleRex(filter)
        }

        return showsWithState
            .map { toScheduledShow(it) }
            .let { EventsLoaded(shows = it) }
    }

    /**
     * Checks whether the [UpcomingEvent] is currently on air.
     */
    private fun isUpcomingEventActive(upcomingEvent: UpcomingEvent): Boolean {
        return isCurrentlyAiringUseCase.isUpcomingEventActive(upcomingEvent)
    }

    /**
     * The navigator's load once the user context is confirmed: the schedule of all shows unless a
     * filter was set (its days and the selected day's events, fetched once a day), and from then on
     * the shows' states follow the player's status.
     */
    fun loadRenleRex() {
        if (!::renleRexFilter.isInitialized) renleRexFilter = FilterAll
        onPlayerStatusUpdateUseCase.removeListener(onPlayerStatusListenerHolder)
        onPlayerStatusUpdateUseCase.addListener(onPlayerStatusListenerHolder)
        viewModelScope.launch { UpdateDataIfNeededCoroutine(this@RenleRexViewModel2)() }
    }

    /** A day was picked: it becomes the selected date and its events are loaded. */
    fun selectDate(date: LocalDateTime) {
        setSelectedDate(date)
        loadJob?.cancel()
        loadJob = viewModelScope.launch { loadEventsForDate(this@RenleRexViewModel2, date) }
    }

    /**
     * A schedule row's follow button: follows [show], or unfollows it when it is followed; once
     * that succeeded, the rows show the new state.
     */
    fun toggleFollow(show: Show) {
        viewModelScope.launch {
            val result = if (followedStateUseCase.isFollowed(show) == true) belleTixUseCases.unfollowShow(show)
            else belleTixUseCases.followShow(show)
            if (result is Success) buildRenleRex(this@RenleRexViewModel2)
        }
    }

    override fun onCleared() {
        // The listener is removed first so a status update cannot launch a new job after the
        // cancel below.
        onPlayerStatusUpdateUseCase.removeListener(onPlayerStatusListenerHolder)
        updateJob?.cancel()
        super.onCleared()
    }

    override val logTag: String get() {
        return viewModelTag
    }

    override val screenSource: String get() {
        return screenName
    }

    internal suspend fun fetchUpcomingEvents(date: DateTime): Result<List<UpcomingEvent>> {
        // Read once so the branch and its channel argument use the same filter value.
        val filter = renleRexFilter
        return when (filter) {
            FilterAll -> getUpcomingEventsForDateUseCase.filterEventsForDay(
                date = date
            )

            FilterFollowed -> getUpcomingEventsForDateForBelleTixUseCase.filterByDate(
                date = date
            )

            is FilterStyle -> {
                // Load the events of the selected channel
                getUpcomingEventsForDateForChannelFilterUseCase.getUpcomingEvents(
                    date = date,
                    channel = filter.channel
                )
            }
        }
    }

    companion object {
        private const val SELECTED_DATE = "selectedDate"

        /**
         * Compares only the date part with today in the device's default zone; null is never
         * today.
         */
        internal fun isToday(time: LocalDateTime?): Boolean {
            return time?.toLocalDate() == LocalDate()
        }

        private suspend fun loadEventsForDate(viewModel: RenleRexViewModel2, selectedDate: LocalDateTime) {
            with(viewModel) {
                val dateToLoad = if (isToday(selectedDate)) DateTime.now() else selectedDate.toDateTime()
                // On failure the previous events and belleTix are kept and only the error
                // state is set.
                when (val outcome = fetchUpcomingEvents(dateToLoad)) {
                    is Success -> {
                        // Store the full list
                        belleTix = outcome.value
                        // Filter with the filter before setting to livedata
                        val filter = renleRexFilter
                        mutableUpcomingEvents.value = mapShowsWithFilter(showsWithState = belleTix, filter = filter)
                    }

                    is Failure -> {
                        mutableLoadState.value = ErrorType.UNABLE_TO_LOAD
                    }
                }
            }
        }

        private suspend fun buildRenleRex(viewModel: RenleRexViewModel2) {
            with(viewModel) {
                // Rebuilds follow, live and cache state from the cached list without refetching.
                // An empty list gives EventsUpdated with no shows, not EmptyRenleRex.
                val shows: List<RadioShowEventState> = belleTix.map { toScheduledShow(upcomingEvent = it) }
                mutableUpcomingEvents.value = EventsUpdated(shows = shows)
            }
        }
    }
}
