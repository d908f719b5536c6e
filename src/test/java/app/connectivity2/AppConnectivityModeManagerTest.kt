package app.connectivity2

import app.user.memberSessionManager
import app.user.refusingPremiumPassManager
import analytics.CrashlyticsLogger
import android.net.ConnectivityManager
import api.ApiService
import api.PingApi
import app.billing.AppConfig
import app.billing.PassStateActive
import app.billing.PlaylistMapper
import app.billing.StatusRepository
import app.connectivity.InternetConnectivityMonitorImpl
import app.coroutines.AppFlagsRepository
import app.coroutines.AppSettingsRepository
import app.data.sync.ApiAndDispatcherPair
import app.data.sync.LocalOfflineModeConfigDataSource
import app.data.sync.OfflineModeSettings
import app.keyvalue.AppPreferences
import app.member.ComponentConfig
import app.member.MemberAccount
import app.member.MemberId
import app.member.MemberStore
import app.offline.cleanup.OfflineModeConfig
import app.ping.PingRepository
import app.playback2.ConfigRepositoryImpl
import app.player.ProcessLifecycleObserver
import app.resolve.EmptyContextProvider
import app.resolve.Failure
import app.storage.MemoryKeyValueStore
import app.subscription.FreshServerTimeCache
import app.user.RefreshWorker
import app.user.RegisteredContext
import app.user.Stage
import app.user.SyncController
import app.user.UserContextManager
import android.net.NetworkCapabilities
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.withTimeout
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowNetwork
import org.robolectric.shadows.ShadowNetworkCapabilities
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
class AppConnectivityModeManagerTest {
    private val store = MemoryKeyValueStore()
    private val scope = EmptyContextProvider()
    private val lifecycle = ProcessLifecycleObserver()
    private val pingApi = object : PingApi {
        override suspend fun ping() = Failure(IllegalStateException("no server"))
    }
    private val timeManager = TimeManager(
        PingRepository(
            LocalPingDataSource(store, FreshServerTimeCache(Duration.standardMinutes(5), store, "ping", scope), Dispatchers.Unconfined),
            RemotePingDataSource(pingApi, CrashlyticsLogger(), Dispatchers.Unconfined),
        ),
        lifecycle, scope,
    )
    private val storedConfig = object : LocalOfflineModeConfigDataSource {
        override val configState = MutableStateFlow<OfflineModeConfig?>(
            OfflineModeConfig(Duration.standardHours(1), Duration.standardHours(5), Duration.standardHours(2))
        )
        override suspend fun fetchConfig() = configState.value
        override suspend fun loadConfigFromStore() {}
        override suspend fun saveConfig(config: OfflineModeConfig?, currentTime: DateTime) {}
        override suspend fun refresh() {}
        override suspend fun isFresh(currentTime: DateTime) = true
    }
    private val api = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ApiService::class.java)) { _, _, _ ->
        throw UnsupportedOperationException()
    } as ApiService
    private val userContextManager = UserContextManager(
        memberSessionManager(),
        PlaylistMapper(StatusRepository()) {},
        refusingPremiumPassManager(),
        SyncController(RefreshWorker {}),
        Stage(),
        scope,
    )
    private val preferences = AppPreferences(store)
    private val blocker = NetworkingBlocker()
    private val monitor = InternetConnectivityMonitorImpl(
        RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java), scope
    )
    private val manager = AppConnectivityModeManager(
        ConfigRepositoryImpl(OfflineModeSettings(store), storedConfig, ApiAndDispatcherPair(api, Dispatchers.Unconfined), timeManager, scope),
        AppSettingsRepository(preferences),
        AppFlagsRepository(preferences),
        monitor,
        lifecycle, userContextManager, timeManager, blocker, scope,
    )

    @Test
    fun noInternetGivesOfflineModeOnlyToPremiumUsers() = runBlocking {
        // No user context: offline mode is refused and the no-internet mode is chosen.
        manager.setOfflineModeEnabled(true)
        assertFalse(preferences.getBoolean("offlineModeEnabled", true))
        assertEquals(NoConnectivity, manager.offlineModeConfigFlow.value)
        assertEquals(NoInternetMode(false), manager.userConnectivityModeFlow.value)
        assertFalse(blocker.isBlocked())
        assertTrue(preferences.getNonOnlineStreakStartTimestamp() == null)

        userContextManager.emitUserContext(RegisteredContext(MemberAccount("a1", MemberId("m1")), PassStateActive))
        manager.setOfflineModeEnabled(true)
        assertEquals(OfflineState, manager.offlineModeConfigFlow.value)
        assertEquals(ShowTooltipMode, manager.userConnectivityModeFlow.value)
        assertTrue(blocker.isBlocked())
        assertTrue(preferences.getNonOnlineStreakStartTimestamp() != null)
    }

    @Test
    fun startedManagerFollowsTheInternetState() = runBlocking {
        manager.start()
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_VALIDATED)
        monitor.onCapabilitiesChanged(ShadowNetwork.newInstance(1), capabilities)

        withTimeout(30000) { manager.offlineModeConfigFlow.first { it == OnlineModeConnected(true) } }
        withTimeout(30000) { manager.userConnectivityModeFlow.first { it == OnlineMode(false) } }
        assertFalse(blocker.isBlocked())
    }
}
