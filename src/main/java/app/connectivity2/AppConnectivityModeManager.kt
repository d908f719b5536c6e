/*
 * Derives two connectivity modes and publishes them as state flows: an app-level mode from the
 * internet state and the stored offline toggle, and a user-facing mode built from that, offline
 * eligibility and a tooltip flag. Config refreshes, toggle changes and start's observers all end
 * in updateConnectivityMode, which reads current state, sets the networking block, emits both
 * flows and, when the user mode changes, updates a streak timestamp. Nothing is observed until
 * start runs, and calling it again cancels and relaunches the three jobs.
 */
package app.connectivity2

import app.config.ConfigRefresher
import config.RefreshStrategy as RefreshPolicy
import app.coroutines.AppFlagsRepository
import app.coroutines.AppSettingsRepository
import app.eligibility.isOfflineEligible
import app.log.TaggedLogger
import app.playback2.ConfigRepositoryImpl
import app.player.ProcessLifecycleObserver
import app.resolve.EmptyContextProvider
import app.resolve.Failure
import app.resolve.Success
import time.TimeManager
import app.user.UserContextManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import org.joda.time.DateTime

/*
 * Centralized manager for app connectivity mode.
 */
class AppConnectivityModeManager(
    private val offlineModeConfigRepository: ConfigRepositoryImpl,
    private val offlineModeSettingsRepository: AppSettingsRepository,
    private val appFlagsRepository: AppFlagsRepository,
    val internetConnectivityMonitor: InternetConnectivityMonitor,
    private val appForegroundSource: ProcessLifecycleObserver,
    val userContextManager: UserContextManager,
    private val timeManager: TimeManager,
    private val networkingBlocker: NetworkingBlocker,
    private val coroutineScope: EmptyContextProvider,
) {

    /**
     * Handles of the jobs launched by start, kept so a later start can cancel them first; null
     * before the first start.
     */
    var connectivityJob: Job? = null
    var foregroundJob: Job? = null
    var userContextJob: Job? = null

    private val logger = TaggedLogger("AppConnectivityModeManager")

    /**
     * Its refresh action is refreshOfflineModeConfig, so every refresh it triggers also recomputes
     * both modes.
     */
    val offlineModeConfigRefresher = ConfigRefresher(
        offlineModeConfigRepository,
        "OfflineModeConfigRepository",
        RefreshPolicy.CHECKING_ON_APP_ACTIVATION,
        coroutineScope,
        ::refreshOfflineModeConfig
    )

    /**
     * Starts at NoConnectivity until the first update; every update emits into it, and
     * MutableStateFlow drops a value equal to the current one, so collectors see only changes.
     */
    val offlineModeConfigFlow = MutableStateFlow<ConnectivityMode2>(
        NoConnectivity
    )

    /**
     * Starts as NoInternetMode(false); its value before each update is what
     * onConnectivityModeChanged compares against.
     */
    val userConnectivityModeFlow = MutableStateFlow<ConnectivityMode>( NoInternetMode(false) )

    private val scopeJob = Mutex()

    /**
     * Follows the internet state and the user's offline eligibility (each change recomputes the
     * modes), and refreshes the offline mode config when the app comes to the foreground.
     */
    fun start() {
        connectivityJob?.cancel()
        userContextJob?.cancel()
        foregroundJob?.cancel()
        connectivityJob = coroutineScope.launch(block = ConfigObserver(0, this))
        userContextJob = coroutineScope.launch(block = ConfigObserver(1, this))
        foregroundJob = coroutineScope.launch {
            // The lambda reads timeManager's clock each time it is invoked, not once at launch.
            offlineModeConfigRefresher.observeForeground(appForegroundSource.foreground) { timeManager.clock.now() }
        }
    }

    /** Recomputes the modes for a new internet state, or for the current one on any other event. */
    suspend fun disptachConnectivityEventNotification(event: Any?) {
        if (event is InternetState) updateConnectivityMode(event) else updateConnectivityMode()
    }

    /**
     * True only when the user context is offline-eligible and the repository's config flow holds a
     * non-null value.
     */
    fun isOfflineModeAvailable() : Boolean {
        val offlineEligible = userContextManager.userContext.value.isOfflineEligible()

        // Config must be non-null.
        val configAvailable = offlineModeConfigRepository.configFlow.value != null

        return offlineEligible && configAvailable
    }


    /**
     * The fetch result only selects the log message; either way the modes are recomputed from
     * whatever config the repository now holds.
     */
    suspend fun refreshOfflineModeConfig() {
        val configResult = offlineModeConfigRepository.fetchRemoteConfig()

        if (configResult is Success<*>) {
            logger.debug("Offline mode config refreshed: ${offlineModeConfigRepository.configFlow.value}")
        }
        if (configResult is Failure) {
            logger.debug("Failed to refresh offline mode config, using stored: ${offlineModeConfigRepository.configFlow.value}")
        }

        updateConnectivityMode()
    }

    /**
     * With the toggle on, Connected(metered = true) gives OfflineModeConnected(true) and any other
     * state gives OfflineState; with it off, the same inputs give OnlineModeConnected(true) or
     * NoConnectivity. The toggle reads as false if it was never written.
     */
    suspend fun resolveConnectivityMode(internetState: InternetState): ConnectivityMode2 {
        val userOfflineMode = offlineModeSettingsRepository.dataStore.getBoolean("offlineModeEnabled", false)

        if (userOfflineMode) {
            return when (internetState) {
                is Connected -> OfflineModeConnected(internetState.metered)
                else -> OfflineState
            }
        }

        return when (internetState) {
            is Connected -> OnlineModeConnected(internetState.metered)
            else -> NoConnectivity
        }
    }

    suspend fun setOfflineModeEnabled(enabled: Boolean) {
        if(false == isOfflineModeAvailable()) {
            logger.broadcastError("toggleOfflineMode: no effect - offline mode is unavailable.")
        }

        // The first availability check only logs; this one forces the stored toggle to false when
        // offline mode is unavailable, so a request to enable writes false.
        val newOfflineModeState = isOfflineModeAvailable() && enabled

        offlineModeSettingsRepository.dataStore.setBoolean("offlineModeEnabled", newOfflineModeState)

        updateConnectivityMode()
    }

    /**
     * Defaults to the monitor's current state, so callers without an InternetState recompute with
     * the latest known one.
     */
    suspend fun updateConnectivityMode(
        internetState: InternetState = internetConnectivityMonitor.state.value
    ) {
        // Captured before emitting so the log below fires only on an actual change.
        val previousAppConnectivityMode = offlineModeConfigFlow.value
        val appConnectivityMode = resolveConnectivityMode(internetState)

        // Networking is blocked before the new mode is emitted, so collectors reacting to it
        // already see matching network access. Only the offline modes (ConnectedMode) block.
        networkingBlocker.setBlocked(appConnectivityMode is ConnectedMode)

        offlineModeConfigFlow.emit(appConnectivityMode)
        if (previousAppConnectivityMode != appConnectivityMode) {
            logger.debug("App connectivity mode updated to: $appConnectivityMode")
        }

        val previousUserMode = userConnectivityModeFlow.value

        val hasSeenTooltip = appFlagsRepository.preferences.getBoolean("hasSeenConnectivityBarTooltip", false)
        // Example: an offline mode with the flag unset gives ShowTooltipMode; the flag is then set
        // below, so the next update yields HideTooltipMode.
        val newUserMode = when(appConnectivityMode) {
            is ConnectedMode -> when(hasSeenTooltip) {
                true -> HideTooltipMode
                else -> ShowTooltipMode
            }
            is OnlineModeConnected -> OnlineMode(isOfflineModeAvailable())
            else -> NoInternetMode(isOfflineModeAvailable())
        }
        userConnectivityModeFlow.emit(newUserMode)
        if(previousUserMode != newUserMode) {
            logger.debug("User connectivity mode updated to: $newUserMode")
            // Only called when the user mode differs, and it then reduces both modes to three
            // states.
            onConnectivityModeChanged(previousUserMode, newUserMode)
        }

        // Set after emitting, so ShowTooltipMode is published once before the flag marks it as
        // seen.
        if(newUserMode is ShowTooltipMode) {
            appFlagsRepository.preferences.setBoolean("hasSeenConnectivityBarTooltip", true)
        }
    }

    suspend fun onConnectivityModeChanged(
        previousMode: ConnectivityMode,
        newMode: ConnectivityMode
    ) {
        // Anything other than OnlineMode or NoInternetMode, including both tooltip modes, counts
        // as OFFLINE.
        val previousState = when (previousMode) {
            is OnlineMode -> ConnectivityState.ONLINE
            is NoInternetMode -> ConnectivityState.NO_INTERNET
            else -> ConnectivityState.OFFLINE
        }

        val newState = when (newMode) {
            is OnlineMode -> ConnectivityState.ONLINE
            is NoInternetMode -> ConnectivityState.NO_INTERNET
            else -> ConnectivityState.OFFLINE
        }

        // Changes within one state stop here, e.g. NoInternetMode(false) to NoInternetMode(true),
        // or ShowTooltipMode to HideTooltipMode.
        if (previousState == newState) return

        when (newMode) {
            is OnlineMode -> {
                // Reset when we return to online mode.
                appFlagsRepository.setLastCheckedTime(null)
            }
            is NoInternetMode,
            is OfflineMode -> {
                // Start tracking when we first enter NO_INTERNET or OFFLINE mode.
                if (appFlagsRepository.preferences.getNonOnlineStreakStartTimestamp() == null) {
                    // Written only when getNonOnlineStreakStartTimestamp returns null, so an
                    // existing value is left unchanged while the mode moves between NO_INTERNET
                    // and OFFLINE.
                    appFlagsRepository.setLastCheckedTime(DateTime.now())
                }
            }
        }
    }
}
