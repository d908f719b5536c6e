package readiness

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
import app.connectivity2.OnlineMode
import app.content.Like
import app.content.playbackViewModel
import app.coroutines.AppFlagsRepository
import app.coroutines.AppSettingsRepository
import app.data.sync.ApiAndDispatcherPair
import app.data.sync.LocalOfflineModeConfigDataSource
import app.data.sync.OfflineModeSettings
import app.feedback.FeedbackConfig
import app.feedback.FeedbackPromptManager
import app.feedback.FeedbackPromptStore
import app.feedback.FeedbackResponse
import app.feedback.PromptType
import app.keyvalue.AppPreferences
import app.member.ComponentConfig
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
import app.user.Stage
import app.user.SyncController
import app.user.UserContextManager
import java.lang.reflect.Proxy
import kotlinx.coroutines.CoroutineStart
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.async
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.runBlocking
import org.joda.time.DateTime
import org.joda.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import time.TimeManager
import timesync.LocalPingDataSource
import timesync.RemotePingDataSource

@RunWith(RobolectricTestRunner::class)
class ReadinessCoordinatorTest {
    private val store = MemoryKeyValueStore()
    private val scope = EmptyContextProvider()
    private val lifecycle = ProcessLifecycleObserver()
    private val timeManager = TimeManager(
        PingRepository(
            LocalPingDataSource(store, FreshServerTimeCache(Duration.standardMinutes(5), store, "ping", scope), Dispatchers.Unconfined),
            RemotePingDataSource(object : PingApi {
                override suspend fun ping() = Failure(IllegalStateException("no server"))
            }, CrashlyticsLogger(), Dispatchers.Unconfined),
        ),
        lifecycle, scope,
    )
    private val storedConfig = object : LocalOfflineModeConfigDataSource {
        override val configState = MutableStateFlow<OfflineModeConfig?>(null)
        override suspend fun fetchConfig() = configState.value
        override suspend fun loadConfigFromStore() {}
        override suspend fun saveConfig(config: OfflineModeConfig?, currentTime: DateTime) {}
        override suspend fun refresh() {}
        override suspend fun isFresh(currentTime: DateTime) = true
    }
    private val api = Proxy.newProxyInstance(javaClass.classLoader, arrayOf(ApiService::class.java)) { _, _, _ ->
        throw UnsupportedOperationException()
    } as ApiService
    private val preferences = AppPreferences(store)
    private val connectivity = AppConnectivityModeManager(
        ConfigRepositoryImpl(OfflineModeSettings(store), storedConfig, ApiAndDispatcherPair(api, Dispatchers.Unconfined), timeManager, scope),
        AppSettingsRepository(preferences),
        AppFlagsRepository(preferences),
        InternetConnectivityMonitorImpl(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java), scope),
        lifecycle,
        UserContextManager(
            memberSessionManager(), PlaylistMapper(StatusRepository()) {},
            refusingPremiumPassManager(),
            SyncController(RefreshWorker {}), Stage(), scope,
        ),
        timeManager, NetworkingBlocker(), scope,
    )
    private val promptStore = FeedbackPromptStore(store)
    private val events = playbackViewModel(
        UserContextManager(
            memberSessionManager(), PlaylistMapper(StatusRepository()) {},
            refusingPremiumPassManager(),
            SyncController(RefreshWorker {}), Stage(), scope,
        ),
    )
    private val coordinator = ReadinessCoordinator(
        FeedbackPromptManager(FeedbackConfig(), promptStore, timeManager, connectivity), events, scope
    )

    @Test
    fun ratingIsAskedOnlyOnlineAndUntilTheUserAnswers() = runBlocking {
        assertFalse(coordinator.process(Like, true))

        connectivity.userConnectivityModeFlow.value = OnlineMode(false)
        val prompt = async(start = CoroutineStart.UNDISPATCHED) { coordinator.appFeedbackManager.appFeedbackPromptFlow.first() }
        events.refresh(Like)
        assertEquals(PromptType.RATE_APP, prompt.await())

        promptStore.setFeedbackPromptResponse(FeedbackResponse.NOT_REALLY)
        assertFalse(coordinator.process(Like, true))
    }
}
