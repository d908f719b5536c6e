package upcomingevents

import app.datasource.LocalUpcomingShowsDataSource
import app.datasource.ShowsRemoteSource
import app.model2.UpcomingEvent
import time.TimeManager
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import app.log.TaggedLogger
import org.joda.time.DateTime
import app.resolve.Failure
import app.resolve.Result
import app.resolve.Success

/**
 * Repository that orchestrates fetching upcoming shows
 * from remote data source and caching them in local data source.
 *
 * **Behavior:**
 * - First call fetches from remote and caches result
 * - Subsequent calls return cached data (no remote fetch)
 * - Mutex prevents duplicate concurrent fetches
 * - Race-safe: Mutex prevents multiple concurrent requests from fetching simultaneously
 * - Returns cached data (success) if available
 * - Propagates any remote fetch failures if cache is empty
 *
 * **Race Condition Prevention:**
 * The `fetchMutex` ensures only one coroutine can execute the critical section
 * (checking cache and fetching) at a time. This prevents duplicate fetches when
 * multiple concurrent calls to getNextEvent() arrive when cache is empty.
 * Without the mutex, multiple coroutines could start fetching simultaneously.
 *
 * **Next Event Selection Logic:**
 * - Keeps the channel's events that have a start time
 * - Sorts by startAt ascending
 * - Returns first event that starts after now
 */
class UpcomingEventsRepositoryImpl(
    val remoteUpcomingShowsDataSource: ShowsRemoteSource,
    val localUpcomingShowsDataSource: LocalUpcomingShowsDataSource,
    private val timeManager: TimeManager
) {
    /**
     * Dispatcher for background/IO work.
     */
    private val ioDispatcher: CoroutineDispatcher =
        Dispatchers.IO

    /**
     * Logger for repository-level debugging.
     */
    val logger = TaggedLogger(
        "UpcomingEventsRepositoryImpl",
    )

    /**
     * StateFlow of cached upcoming shows.
     * Delegates to local data source.
     */
    val cachedUpcomingShowsFlow = localUpcomingShowsDataSource.upcomingShows

    /**
     * Mutex to protect the critical section in getNextEvent().
     * Prevents duplicate fetches when multiple concurrent requests encounter an empty cache.
     * Ensures only one coroutine executes the "check cache → fetch → cache" sequence at a time.
     */
    private val fetchMutex = Mutex()

    /**
     * Skip marks of the upcoming events; ContentTracksController clears them when the content resets.
     */
    val skipMarks = SkipMarks()

    /**
     * Mutex guarding the refresh of the locally cached shows (same principle as [fetchMutex]).
     */
    val refreshMutex = Mutex()

    /** The upcoming events: the local cache, or, when it is empty, the remote ones, cached on success (steps 1-4 below). */
    suspend fun getUpcomingEvents(): Result<List<UpcomingEvent>> = withContext(ioDispatcher) {
        // Held across check, fetch and save, so concurrent callers on an empty cache wait and
        // then find the saved list. This is a different lock from refreshMutex, so the two do
        // not exclude each other.
        fetchMutex.withLock {
            // Check cache first
            val currentCache = localUpcomingShowsDataSource.upcomingShows.value

            // An empty list counts as not cached. A remote success with no shows therefore
            // does not stop later fetches.
            if (currentCache.isEmpty()) {
                // Cache is empty, fetch from remote
                val remoteResult = withContext(remoteUpcomingShowsDataSource.dispatcher) {
                    // The remote call runs on the data source's own dispatcher while the lock
                    // is still held.
                    remoteUpcomingShowsDataSource.collectUpcomingShows()
                }

                when (remoteResult) {
                    is Success -> {
                        // Success: cache the results
                        localUpcomingShowsDataSource.updateUpcomingShows(remoteResult.value)
                        Success(remoteResult.value)
                    }

                    is Failure -> {
                        // Error: cache remains empty, propagate error
                        Failure(remoteResult.throwable)
                    }
                }
            } else {
                // Cache already has data, use it
                Success(currentCache)
            }
        }
    }

    /**
     * Gets the next upcoming event for a specific channel.
     *
     * **Race-Safe Flow (Mutex-Protected):**
     * 1. Acquire fetchMutex lock
     * 2. Check local cache first
     * 3. If cache is empty, fetch from remote data source
     * 4. If fetch succeeds, cache the results
     * 5. Release fetchMutex lock
     * 6. Outside mutex: filter by channel ID, find next event (startAt > now)
     * 7. Return the earliest upcoming event, or success with null if none
     *
     * **Critical Section:**
     * Steps 1-4 are protected by fetchMutex to prevent multiple coroutines
     * from fetching simultaneously when the cache is empty.
     *
     * @param channelId The channel ID to filter by
     * @return Success with the next UpcomingEvent, null if none; Failure if remote fetch fails
     */
    suspend fun getNextEvent(channelId: Long): Result<UpcomingEvent?> {
        // Critical section: Check cache and fetch if needed (mutex-protected)
        val eventsResult = getUpcomingEvents()

        // Filtering runs after the lock is released, so it never delays other callers' cache
        // access.
        return when (eventsResult) {
            is Success -> {
                val allEvents = eventsResult.value
                // This is the same clock TimeManager hands to its foreground loop as the server
                // time getter.
                val currentTime = timeManager.pingRepository.currentTime()

                logger.info("getNextEventForChannel($channelId): current time: $currentTime")


                // Used only for logging, with one indented line per event.
                fun formatEventsBlock2(eventsIn: List<UpcomingEvent>): String = buildString {
                    eventsIn.forEach { event ->
                        append("\n    - ").append(event.stripPresenterPrefix())
                    }
                }

                // An event with null channels never matches, because of the == true comparison.
                // Events without startAt are dropped before sorting, so sortedBy never compares
                // null.
                val channelEvents = allEvents
                    // check if the given channelId is in the `.channels` array,
                    // then return true or false
                    .filter { event ->
                        event.show.channels?.any { channel -> channel.id == channelId } == true
                    }
                    .filter { event ->
                        event.startAt != null
                    }
                    .sortedBy { event ->
                        event.startAt
                    }

                // log the channelEvents before filtering:
                logger.info("getNextEventForChannel($channelId): Found ${channelEvents.size} event(s) for channel:" + formatEventsBlock2(channelEvents))


                // The comparison is strictly after now, so an event starting exactly at
                // currentTime is skipped. For example, with events at 10:00 and 10:30 and now at
                // 10:00, the 10:30 event is returned. The DateTime(0L) fallback is never reached
                // because nulls were already removed.
                val nextEvent = channelEvents
                    .filter { event ->
                        (event.startAt ?: DateTime(0L)) > currentTime
                    }
                    .firstOrNull()


                // No upcoming event gives Success(null). Only a remote failure produces Failure.
                Success(nextEvent)
            }

            is Failure -> {
                // Passes on the remote exception unchanged. The cache is still empty, so the next
                // call retries.
                Failure(eventsResult.throwable)
            }
        }
    }
}
