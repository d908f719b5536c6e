package app.coroutine

import analytics.CrashlyticsLogger
import android.net.ConnectivityManager
import api.ApiService
import api.PingApi
import app.artwork.ShowContentId
import app.artwork.ResolvedShowEpisodeContent
import app.billing.PlaylistMapper
import app.billing.StatusRepository
import app.channel.state.OfflineTrack
import app.connectivity.InternetConnectivityMonitorImpl
import app.connectivity2.AppConnectivityModeManager
import app.connectivity2.NetworkingBlocker
import app.connectivity2.OnlineModeConnected
import app.coroutines.AppFlagsRepository
import app.coroutines.AppSettingsRepository
import app.coroutines.PreferredQualitySettingsRepo
import app.data.sync.ApiAndDispatcherPair
import app.data.sync.LocalOfflineModeConfigDataSource
import app.data.sync.OfflineModeSettings
import app.keyvalue.AppPreferences
import app.model2.Episode
import app.model2.Show
import app.networksettings.DisabledCellularQualityProvider
import app.offline.cleanup.OfflineModeConfig
import app.ping.PingRepository
import app.playback2.ConfigRepositoryImpl
import app.player.ProcessLifecycleObserver
import app.player.session.TrackReplenishCallback
import app.resolve.EmptyContextProvider
import app.resolve.Failure
import app.resolve.Success
import app.storage.MemoryKeyValueStore
import app.subscription.FreshServerTimeCache
import app.user.RefreshWorker
import app.user.Stage
import app.user.SyncController
import app.user.UserContextManager
import app.user.memberSessionManager
import app.user.refusingPremiumPassManager
import com.obrezo.domain.playback.errors.CellularPlaybackDisabledError
import java.lang.reflect.Proxy
import java.net.URI
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import org.joda.time.DateTime
import org.joda.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import qualitysettings.PreferredQualitySettingsDataSource
import time.TimeManager
import timesync.LocalPingDataSource
import timesync.RemotePingDataSource

@RunWith(RobolectricTestRunner::class)
class OnlineTrackProducerTest {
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
    private val cellularSetting = DisabledCellularQualityProvider(store)
    private val producer = OnlineTrackProducer(
        "ShowEpisodeTracksProducer", connectivity,
        PreferredQualitySettingsRepo(PreferredQualitySettingsDataSource(api), cellularSetting),
        CrashlyticsLogger(),
    )
    private val track = OfflineTrack(9, ShowContentId(1), null, "A", "Intro", URI("https://cdn.example/9.mp3"), null)
    private val show = Show(1, null, "Show", null, null, null, null, null, null, null, null, null, "show", null, null, null)

    @Test
    fun aPendingRequestGetsTheEpisodesTracksUnlessCellularPlaybackIsDisabled() = runBlocking {
        producer.content = ResolvedShowEpisodeContent(show, Episode("ep", null, null, listOf(track), true))
        val holder = TracksRequestHolder()
        val received = mutableListOf<List<app.channel.state.Track>>()
        holder.submit(TrackReplenishCallback { received += it })

        // A metered connection with cellular playback disabled refuses; the request goes back.
        cellularSetting.writeUseDisabledCellularQuality(true)
        assertTrue((producer.produceOnline(OnlineModeConnected(true), holder) as Failure).throwable is CellularPlaybackDisabledError)
        assertEquals(emptyList<Any>(), received)

        // Unmetered, the setting is not read: the waiting request is fulfilled with the episode.
        assertEquals(Success(Unit), producer.produceOnline(OnlineModeConnected(false), holder))
        assertEquals(listOf(listOf(track)), received)
        // With no request left, nothing more is produced.
        assertEquals(Success(Unit), producer.produceOnline(OnlineModeConnected(false), holder))
        assertEquals(1, received.size)
    }
}
