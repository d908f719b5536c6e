package app.user

import analytics.CrashlyticsLogger
import api.ApiService
import api.PingApi
import app.billing.AppConfig
import app.billing.DeviceId
import app.membership.PremiumPassRepository
import app.ping.PingRepository
import app.player.ProcessLifecycleObserver
import app.resolve.EmptyContextProvider
import app.resolve.Failure
import app.storage.MemoryKeyValueStore
import app.subscription.FreshServerTimeCache
import app.sync.LocalPremiumPassDataSourceImpl
import com.obrezo.framework.networking.dataTransferObjects.PremiumPassDto
import com.squareup.moshi.Moshi
import com.squareup.moshi.kotlin.reflect.KotlinJsonAdapterFactory
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import org.joda.time.Duration
import time.TimeManager
import timesync.LocalPingDataSource
import timesync.RemotePingDataSource

/** Tests' premium pass manager over a server that refuses every pass; [onRequest] sees each request. */
fun refusingPremiumPassManager(store: MemoryKeyValueStore = MemoryKeyValueStore(), onRequest: () -> Unit = {}): AppConfig {
    val scope = EmptyContextProvider()
    val cache = FreshServerTimeCache(Duration.standardMinutes(5), store, "pass", scope)
    val api = Proxy.newProxyInstance(ApiService::class.java.classLoader, arrayOf(ApiService::class.java)) { _, _, _ ->
        onRequest()
        Failure(IllegalStateException("refused"))
    } as ApiService
    val pings = PingRepository(
        LocalPingDataSource(store, cache, Dispatchers.Unconfined),
        RemotePingDataSource(object : PingApi {
            override suspend fun ping() = Failure(IllegalStateException("no server"))
        }, CrashlyticsLogger(), Dispatchers.Unconfined),
    )
    val adapter = Moshi.Builder().add(KotlinJsonAdapterFactory()).build().adapter(PremiumPassDto::class.java)
    return AppConfig(
        DeviceId("device"),
        PremiumPassRepository(LocalPremiumPassDataSourceImpl(store, adapter, cache), app.sync.PremiumPassRepository(api, Dispatchers.Unconfined)),
        TimeManager(pings, ProcessLifecycleObserver(), scope),
        scope,
    )
}
