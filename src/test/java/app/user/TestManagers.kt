/*
 * Builds the managers that the user-context tests need over in-memory stores and APIs that refuse
 * or throw. refusingApi and refusingTimeManager are the bases, and premiumPassManager and
 * memberSessionManager each join a local data source, a remote one and a time manager.
 * TestConnectivity builds a whole connectivity mode manager from these and exposes its parts as
 * fields. Kotlin initializes those fields top to bottom, so each may use only the ones declared
 * above it.
 */
package app.user

import analytics.CrashlyticsLogger
import android.net.ConnectivityManager
import api.ApiService
import api.PingApi
import app.account.MemberSessionLocalDataSource
import app.account.MemberSessionRemoteSource
import app.billing.AppConfig
import app.billing.PlaylistMapper
import app.billing.StatusRepository
import app.connectivity.InternetConnectivityMonitorImpl
import app.connectivity2.AppConnectivityModeManager
import app.connectivity2.NetworkingBlocker
import app.billing.DeviceId
import app.coroutines.AppFlagsRepository
import app.coroutines.AppSettingsRepository
import app.data.sync.ApiAndDispatcherPair
import app.data.sync.LocalOfflineModeConfigDataSource
import app.data.sync.OfflineModeSettings
import app.keyvalue.AppPreferences
import app.member.ComponentConfig
import app.membership.PremiumPassRepository
import app.offline.cleanup.OfflineModeConfig
import app.ping.PingRepository
import app.playback2.ConfigRepositoryImpl
import app.player.ProcessLifecycleObserver
import app.resolve.EmptyContextProvider
import app.resolve.Failure
import app.session.MemberSessionRepository
import app.storage.MemoryKeyValueStore
import app.subscription.FreshServerTimeCache
import app.sync.LocalPremiumPassDataSourceImpl
import com.obrezo.framework.networking.dataTransferObjects.MemberSessionDto
import com.obrezo.framework.networking.dataTransferObjects.PremiumPassDto
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import org.joda.time.DateTime
import org.joda.time.Duration
import org.robolectric.RuntimeEnvironment
import time.TimeManager
import timesync.LocalPingDataSource
import timesync.RemotePingDataSource

// Tests' managers for the user context, built as the graph joins them over a server that refuses.

private val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()

/** An API whose every call the server refuses; [onRequest] sees each call. */
fun refusingApi(onRequest: () -> Unit = {}): ApiService =
    Proxy.newProxyInstance(ApiService::class.java.classLoader, arrayOf(ApiService::class.java)) { _, _, _ ->
        onRequest()
        // For a suspend method, the proxy's return value counts as the result at once because it
        // is not the suspension marker, so every call completes with this Failure whatever its
        // name or arguments.
        Failure(IllegalStateException("refused"))
    } as ApiService

/** The time manager over [store] whose server refuses every ping. */
fun refusingTimeManager(store: MemoryKeyValueStore, scope: EmptyContextProvider, lifecycle: ProcessLifecycleObserver = ProcessLifecycleObserver()) = TimeManager(
    PingRepository(
        LocalPingDataSource(store, FreshServerTimeCache(Duration.standardMinutes(5), store, "ping", scope), Dispatchers.Unconfined),
        RemotePingDataSource(object : PingApi {
            // Every ping fails, so this time manager never receives a server time.
            override suspend fun ping() = Failure(IllegalStateException("no server"))
        }, CrashlyticsLogger(), Dispatchers.Unconfined),
    ),
    lifecycle, scope,
)

/** The premium pass manager over a server that refuses every pass; [onRequest] sees each request. */
fun refusingPremiumPassManager(store: MemoryKeyValueStore = MemoryKeyValueStore(), onRequest: () -> Unit = {}): AppConfig =
    premiumPassManager(refusingApi(onRequest), store)

/** The premium pass manager of the device "device" over [api]. */
fun premiumPassManager(api: ApiService, store: MemoryKeyValueStore = MemoryKeyValueStore()): AppConfig {
    val scope = EmptyContextProvider()
    // The cache is named apart from the time manager's "ping" cache, which lives in the same
    // store.
    val cache = FreshServerTimeCache(Duration.standardMinutes(5), store, "pass", scope)
    // The device id reaches the API: UserContextManagerTest expects "device" as the second
    // argument of registerPremiumPass.
    return AppConfig(
        DeviceId("device"),
        PremiumPassRepository(
            LocalPremiumPassDataSourceImpl(store, moshi.adapter(PremiumPassDto::class.java), cache),
            app.sync.PremiumPassRepository(api, Dispatchers.Unconfined),
        ),
        refusingTimeManager(store, scope),
        scope,
    )
}

/** The member session manager over [api]. */
fun memberSessionManager(api: ApiService = refusingApi(), store: MemoryKeyValueStore = MemoryKeyValueStore()): ComponentConfig {
    val scope = EmptyContextProvider()
    // Dispatchers.Unconfined runs the remote source's calls in the caller's thread until they
    // suspend, so runBlocking tests need no other dispatcher.
    val repository = MemberSessionRepository(
        MemberSessionLocalDataSource(store, moshi.adapter(MemberSessionDto::class.java), scope),
        MemberSessionRemoteSource(api, Dispatchers.Unconfined),
        refusingTimeManager(store, scope),
    )
    // The flags repository reads its preferences from the same store as the session.
    return ComponentConfig(repository, AppFlagsRepository(AppPreferences(store)), scope)
}

/** The connectivity mode manager over [store], a refused ping and the stored offline-mode [config], with the pieces tests read. */
class TestConnectivity(config: OfflineModeConfig? = null, val store: MemoryKeyValueStore = MemoryKeyValueStore()) {
    val scope = EmptyContextProvider()
    /**
     * One lifecycle feeds both the time manager and the connectivity manager, so a test that
     * drives it reaches both.
     */
    val lifecycle = ProcessLifecycleObserver()
    val timeManager = refusingTimeManager(store, scope, lifecycle)
    /**
     * fetchConfig returns the constructor's config and saving is dropped, so the stored config
     * changes only if configState is written; isFresh is always true.
     */
    private val storedConfig = object : LocalOfflineModeConfigDataSource {
        override val configState = MutableStateFlow(config)
        override suspend fun fetchConfig() = configState.value
        override suspend fun loadConfigFromStore() {}
        override suspend fun saveConfig(config: OfflineModeConfig?, currentTime: DateTime) {}
        override suspend fun refresh() {}
        override suspend fun isFresh(currentTime: DateTime) = true
    }
    /**
     * Any call throws UnsupportedOperationException, so a config fetch from the network cannot
     * quietly succeed.
     */
    val api = Proxy.newProxyInstance(ApiService::class.java.classLoader, arrayOf(ApiService::class.java)) { _, _, _ ->
        throw UnsupportedOperationException()
    } as ApiService
    /**
     * Its session and pass managers use their own new stores, not this class's store.
     */
    val userContextManager = UserContextManager(
        memberSessionManager(), PlaylistMapper(StatusRepository()) {},
        refusingPremiumPassManager(),
        SyncController(RefreshWorker {}), Stage(), scope,
    )
    val preferences = AppPreferences(store)
    val settings = OfflineModeSettings(store)
    val configRepository = ConfigRepositoryImpl(settings, storedConfig, ApiAndDispatcherPair(api, Dispatchers.Unconfined), timeManager, scope)
    val monitor = InternetConnectivityMonitorImpl(
        RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java), scope
    )
    val blocker = NetworkingBlocker()
    /**
     * Declared last because it reads every field above; if it were moved higher, those fields
     * would still be null when it is built.
     */
    val manager = AppConnectivityModeManager(
        configRepository,
        AppSettingsRepository(preferences),
        AppFlagsRepository(preferences),
        monitor, lifecycle, userContextManager, timeManager, blocker, scope,
    )
}
