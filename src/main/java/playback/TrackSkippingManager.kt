package playback

import analytics.CrashlyticsLogger
import app.artwork.Content
import app.connectivity2.AppConnectivityModeManager
import app.connectivity2.OnlineMode
import app.resolve.EmptyContextProvider
import app.resolve.Failure
import app.resolve.Success
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.launch
import skipping.TrackSkippingRepository
import time.TimeManager
import upcomingevents.UpcomingEventsRepositoryImpl

/**
 * Publishes the skip rules in force; null until a ruleset is known. Writers set the value through
 * the MutableStateFlow behind state, the member's stored skip allowance. startDownPolling refreshes
 * it from the active ruleset once per ruleset window (a failed fetch is retried after a minute and
 * leaves the stored allowance in force). It polls while the member is online and stops otherwise.
 * A skip is posted only while the allowance has skips left.
 */
class TrackSkippingManager(
    val repository: TrackSkippingRepository,
    val upcomingEventsRepository: UpcomingEventsRepositoryImpl,
    val timeManager: TimeManager,
    val crashAnalytics: CrashlyticsLogger,
    val applicationCoroutineScope: EmptyContextProvider,
    val connectivityModeManager: AppConnectivityModeManager,
    val coroutineScope: CoroutineScope,
) {
    val state: StateFlow<SkipState?> = repository.skipState

    var pollingJob: Job? = null

    init {
        coroutineScope.launch {
            connectivityModeManager.userConnectivityModeFlow.map { it is OnlineMode }.distinctUntilChanged().collect { online ->
                if (online) startDownPolling() else pollingJob?.cancel().also { pollingJob = null }
            }
        }
    }

    fun startDownPolling() {
        pollingJob?.cancel()
        pollingJob = coroutineScope.launch {
            while (true) {
                val windowSeconds = when (val result = repository.refresh()) {
                    is Success -> result.value.windowSeconds
                    is Failure -> {
                        crashAnalytics.recordException(result.throwable, emptyMap(), "TrackSkippingManager")
                        0L
                    }
                }
                delay(maxOf(windowSeconds, 60L) * 1000)
            }
        }
    }

    /** Posts a skip of [trackId] in [content] while skips are left; true once the service took it. */
    suspend fun skip(trackId: Long, content: Content?): Boolean {
        if ((state.value?.skipCount ?: 0) <= 0) return false
        return repository.postSkip(timeManager.now().millis / 1000, trackId, content) is Success
    }
}
