/*
 * Builds a TrackSkippingManager over in-memory stores and stubs that fail or throw, then tests how
 * it polls the skip ruleset, posts skips, and starts or stops polling with the connectivity mode.
 * The factory creates the ping, time, connectivity, upcoming-events and user-context objects in
 * the order their constructors need them. They all share one memory store and one
 * EmptyContextProvider. The tests run the manager on an Unconfined scope, so work it launches runs
 * at once on the calling thread and the assertions can read manager.state right after each call.
 * One test talks to an ObreZoServer that it starts before the checks and stops in a finally block.
 */
package playback

import app.user.memberSessionManager
import app.user.refusingPremiumPassManager
import analytics.CrashlyticsLogger
import android.net.ConnectivityManager
import api.ApiService
import api.PingApi
import app.billing.AppConfig
import app.billing.PlaylistMapper
import app.billing.StatusRepository
import app.connectivity.InternetConnectivityMonitorImpl
import app.connectivity2.AppConnectivityModeManager
import app.connectivity2.NetworkingBlocker
import app.connectivity2.NoInternetMode
import app.connectivity2.OnlineMode
import app.coroutines.AppFlagsRepository
import app.coroutines.AppSettingsRepository
import app.data.sync.ApiAndDispatcherPair
import app.data.sync.LocalOfflineModeConfigDataSource
import app.data.sync.OfflineModeSettings
import app.datasource.LocalUpcomingShowsDataSource
import app.datasource.ShowsRemoteSource
import app.keyvalue.AppPreferences
import app.member.ComponentConfig
import app.member.MemberStore
import app.offline.cleanup.OfflineModeConfig
import app.ping.PingRepository
import app.playback2.ConfigRepositoryImpl
import app.player.ProcessLifecycleObserver
import app.resolve.EmptyContextProvider
import app.resolve.Failure
import app.resolve.Result
import app.resolve.Success
import app.storage.MemoryKeyValueStore
import app.subscription.FreshServerTimeCache
import app.user.RefreshWorker
import app.user.Stage
import app.user.SyncController
import app.user.UserContextManager
import com.obrezo.framework.networking.dataTransferObjects.SkipRulesetDto
import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import app.artwork.ResolvedRadioContent
import app.filters.Channel
import app.filters.ListContextDefaults
import app.skipping.RemoteTrackSkippingDataSourceImpl
import server.ObreZoServer
import testsupport.standInApi
import org.joda.time.DateTime
import org.joda.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import skipping.TrackSkippingRepository
import time.TimeManager
import timesync.LocalPingDataSource
import timesync.RemotePingDataSource
import trackskipping.LocalTrackSkippingDataSource
import trackskipping.RemoteTrackSkippingDataSource
import trackskipping.TrackSkippingRepositoryImpl
import upcomingevents.UpcomingEventsRepositoryImpl

/** Builds the manager as ManagerProvider does, over real parts with no server behind them. */
internal fun trackSkippingManager(repository: TrackSkippingRepository, scope: CoroutineScope): TrackSkippingManager {
    // This one store backs the ping cache, the offline mode settings and the app preferences.
    val store = MemoryKeyValueStore()
    val appScope = EmptyContextProvider()
    val lifecycle = ProcessLifecycleObserver()
    // Every ping returns a Failure, so the ping repository never gets an answer from a server.
    val pingApi = object : PingApi { override suspend fun ping() = Failure(IllegalStateException("no server")) }
    val pings = PingRepository(
        LocalPingDataSource(store, FreshServerTimeCache(Duration.standardMinutes(5), store, "ping", appScope), Dispatchers.Unconfined),
        RemotePingDataSource(pingApi, CrashlyticsLogger(), Dispatchers.Unconfined),
    )
    val timeManager = TimeManager(pings, lifecycle, appScope)
    // This dynamic proxy implements ApiService, and any method called on it throws
    // UnsupportedOperationException, so a code path that reaches the API fails loudly instead of
    // sending a request.
    val api = Proxy.newProxyInstance(ApiService::class.java.classLoader, arrayOf(ApiService::class.java)) { _, _, _ ->
        throw UnsupportedOperationException()
    } as ApiService
    // This offline config source holds no config: fetchConfig returns the null held in
    // configState, save, load and refresh do nothing, and isFresh always reports true.
    val storedConfig = object : LocalOfflineModeConfigDataSource {
        override val configState = MutableStateFlow<OfflineModeConfig?>(null)
        override suspend fun fetchConfig() = configState.value
        override suspend fun loadConfigFromStore() {}
        override suspend fun saveConfig(config: OfflineModeConfig?, currentTime: DateTime) {}
        override suspend fun refresh() {}
        override suspend fun isFresh(currentTime: DateTime) = true
    }
    val userContextManager = UserContextManager(
        memberSessionManager(), PlaylistMapper(StatusRepository()) {},
        refusingPremiumPassManager(),
        SyncController(RefreshWorker {}), Stage(), appScope,
    )
    val preferences = AppPreferences(store)
    // The connectivity manager is built over the Robolectric application's ConnectivityManager,
    // and later tests set its userConnectivityModeFlow by hand.
    val connectivity = AppConnectivityModeManager(
        ConfigRepositoryImpl(OfflineModeSettings(store), storedConfig, ApiAndDispatcherPair(api, Dispatchers.Unconfined), timeManager, appScope),
        AppSettingsRepository(preferences), AppFlagsRepository(preferences),
        InternetConnectivityMonitorImpl(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java), appScope),
        lifecycle, userContextManager, timeManager, NetworkingBlocker(), appScope,
    )
    val upcoming = UpcomingEventsRepositoryImpl(ShowsRemoteSource(api, Dispatchers.Unconfined), LocalUpcomingShowsDataSource(), timeManager)
    // The manager gets two scopes: appScope for its collaborators and the caller's scope, which is
    // the one each test cancels at the end.
    return TrackSkippingManager(repository, upcoming, timeManager, CrashlyticsLogger(), appScope, connectivity, scope)
}

@RunWith(RobolectricTestRunner::class)
class TrackSkippingManagerTest {

    @Test
    fun pollingAppliesTheFetchedLimitAndKeepsTheStoredAllowance() {
        // answer is a var so later steps can change what the remote returns between polls.
        var answer: Result<SkipRulesetDto> = Success(SkipRulesetDto(1, maxSkips = 2, windowSeconds = 3600))
        val local = LocalTrackSkippingDataSource()
        val remote = object : RemoteTrackSkippingDataSource {
            override suspend fun getActiveSkipRuleset() = answer
            override suspend fun postSkipEvent(skippedAt: Long, trackId: Long, content: app.artwork.Content?) = Failure(IllegalStateException("no server"))
        }
        // Unconfined makes polling run inside startDownPolling before it returns, and the Job
        // gives scope.cancel something to cancel.
        val scope = CoroutineScope(Dispatchers.Unconfined + Job())
        val manager = trackSkippingManager(TrackSkippingRepositoryImpl(local, remote), scope)

        // No allowance stored yet: the full limit.
        manager.startDownPolling()
        // With no stored allowance, the skips left equal maxSkips, so a limit of 2 gives a count
        // of 2.
        assertEquals(SkipState(skipLimit = 2, skipCount = 2), manager.state.value)

        // One skip left is stored: a new ruleset does not give skips back, and a lower limit caps them.
        local.skipState.value = SkipState(skipLimit = 2, skipCount = 1)
        answer = Success(SkipRulesetDto(2, maxSkips = 5, windowSeconds = 3600))
        manager.startDownPolling()
        // The expected count fits count = min(stored count, new limit): min(1, 5) = 1, so a higher
        // limit gives no skips back.
        assertEquals(SkipState(skipLimit = 5, skipCount = 1), manager.state.value)
        answer = Success(SkipRulesetDto(3, maxSkips = 0, windowSeconds = 3600))
        manager.startDownPolling()
        // Here min(1, 0) = 0, so a limit of zero also takes away the last stored skip.
        assertEquals(SkipState(skipLimit = 0, skipCount = 0), manager.state.value)

        // A failed fetch leaves the stored allowance in force.
        answer = Failure(IllegalStateException("offline"))
        // The Failure leaves the state at limit 0, count 0, unchanged from the previous poll.
        manager.startDownPolling()
        assertEquals(SkipState(skipLimit = 0, skipCount = 0), manager.state.value)
        scope.cancel()
    }

    @Test
    fun aSkipIsPostedWhileSkipsAreLeftAndRefusedOnceNoneAre() {
        val server = ObreZoServer(0).start()
        try {
            val local = LocalTrackSkippingDataSource()
            val scope = CoroutineScope(Dispatchers.Unconfined + Job())
            // This run uses the real remote data source, pointed at the running server.
            val manager = trackSkippingManager(TrackSkippingRepositoryImpl(local, RemoteTrackSkippingDataSourceImpl(standInApi(server))), scope)
            // The radio content of a single channel is passed along with each skip.
            val channel = ResolvedRadioContent(Channel(1, "smoothjazz", "Smooth Jazz", emptyMap(), null, null, null, null, null, null, null), ListContextDefaults.Default)
            runBlocking {
                // the stand-in's ruleset allows six skips; the service takes a skip and answers the skips left
                manager.repository.refresh()
                // true means the skip was accepted; the state then carries the count that came
                // back from the service.
                assertTrue(manager.skip(1, channel))
                assertEquals(SkipState(skipLimit = 6, skipCount = 5), manager.state.value)

                // none left: the skip is refused before anything is posted
                local.skipState.value = SkipState(skipLimit = 6, skipCount = 0)
                // false means the skip was refused, and the state stays as written.
                assertFalse(manager.skip(2, channel))
                assertEquals(SkipState(skipLimit = 6, skipCount = 0), manager.state.value)
            }
            scope.cancel()
        } finally {
            server.stop()
        }
    }

    @Test
    fun theAllowanceIsPolledWhileTheMemberIsOnline() {
        val remote = object : RemoteTrackSkippingDataSource {
            override suspend fun getActiveSkipRuleset() = Success(SkipRulesetDto(1, maxSkips = 6, windowSeconds = 3600))
            override suspend fun postSkipEvent(skippedAt: Long, trackId: Long, content: app.artwork.Content?) = Failure(IllegalStateException("no server"))
        }
        val scope = CoroutineScope(Dispatchers.Unconfined + Job())
        val manager = trackSkippingManager(TrackSkippingRepositoryImpl(LocalTrackSkippingDataSource(), remote), scope)
        // No ruleset has been fetched before any connectivity mode is set.
        assertNull(manager.state.value)

        // Switching to OnlineMode starts polling, and because the scope is Unconfined the fetched
        // six-skip ruleset is already in the state on the next line.
        manager.connectivityModeManager.userConnectivityModeFlow.value = OnlineMode(false)
        assertEquals(SkipState(skipLimit = 6, skipCount = 6), manager.state.value)

        manager.connectivityModeManager.userConnectivityModeFlow.value = NoInternetMode(false)
        // Leaving online mode clears pollingJob, so no poll stays scheduled.
        assertNull(manager.pollingJob)
        scope.cancel()
    }
}
