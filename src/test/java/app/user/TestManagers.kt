package app.user

import analytics.CrashlyticsLogger
import api.ApiService
import api.PingApi
import app.account.MemberSessionLocalDataSource
import app.account.MemberSessionRemoteSource
import app.billing.AppConfig
import app.billing.DeviceId
import app.coroutines.AppFlagsRepository
import app.keyvalue.AppPreferences
import app.member.ComponentConfig
import app.membership.PremiumPassRepository
import app.ping.PingRepository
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
import org.joda.time.Duration
import time.TimeManager
import timesync.LocalPingDataSource
import timesync.RemotePingDataSource

// Tests' managers for the user context, built as the graph joins them over a server that refuses.

private val moshi = Moshi.Builder().add(KotlinJsonAdapterFactory()).build()

/** An API whose every call the server refuses; [onRequest] sees each call. */
fun refusingApi(onRequest: () -> Unit = {}): ApiService =
    Proxy.newProxyInstance(ApiService::class.java.classLoader, arrayOf(ApiService::class.java)) { _, _, _ ->
        onRequest()
        Failure(IllegalStateException("refused"))
    } as ApiService

private fun timeManager(store: MemoryKeyValueStore, scope: EmptyContextProvider) = TimeManager(
    PingRepository(
        LocalPingDataSource(store, FreshServerTimeCache(Duration.standardMinutes(5), store, "ping", scope), Dispatchers.Unconfined),
        RemotePingDataSource(object : PingApi {
            override suspend fun ping() = Failure(IllegalStateException("no server"))
        }, CrashlyticsLogger(), Dispatchers.Unconfined),
    ),
    ProcessLifecycleObserver(), scope,
)

/** The premium pass manager over a server that refuses every pass; [onRequest] sees each request. */
fun refusingPremiumPassManager(store: MemoryKeyValueStore = MemoryKeyValueStore(), onRequest: () -> Unit = {}): AppConfig =
    premiumPassManager(refusingApi(onRequest), store)

/** The premium pass manager of the device "device" over [api]. */
fun premiumPassManager(api: ApiService, store: MemoryKeyValueStore = MemoryKeyValueStore()): AppConfig {
    val scope = EmptyContextProvider()
    val cache = FreshServerTimeCache(Duration.standardMinutes(5), store, "pass", scope)
    return AppConfig(
        DeviceId("device"),
        PremiumPassRepository(
            LocalPremiumPassDataSourceImpl(store, moshi.adapter(PremiumPassDto::class.java), cache),
            app.sync.PremiumPassRepository(api, Dispatchers.Unconfined),
        ),
        timeManager(store, scope),
        scope,
    )
}

/** The member session manager over [api]. */
fun memberSessionManager(api: ApiService = refusingApi(), store: MemoryKeyValueStore = MemoryKeyValueStore()): ComponentConfig {
    val scope = EmptyContextProvider()
    val repository = MemberSessionRepository(
        MemberSessionLocalDataSource(store, moshi.adapter(MemberSessionDto::class.java), scope),
        MemberSessionRemoteSource(api, Dispatchers.Unconfined),
        timeManager(store, scope),
    )
    return ComponentConfig(repository, AppFlagsRepository(AppPreferences(store)), scope)
}
