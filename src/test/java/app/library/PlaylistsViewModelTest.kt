package app.library

import app.user.memberSessionManager
import app.user.refusingPremiumPassManager
import analytics.CrashlyticsLogger
import android.net.ConnectivityManager
import api.ApiService
import api.PingApi
import app.artwork.ContentId
import app.artwork.ResolvedPlaylistContent
import app.billing.AppConfig
import app.billing.PassStateActive
import app.billing.PlaylistMapper
import app.billing.StatusRepository
import app.connectivity.InternetConnectivityMonitorImpl
import app.connectivity2.AppConnectivityModeManager
import app.connectivity2.NetworkingBlocker
import app.content3.ContentItem2
import app.content3.LoadingSpinner
import app.content3.SeparatorItem
import app.content3.StateIcon
import app.content3.WhileOfflineHeader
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
import app.offline.cleanup.Empty
import app.offline.cleanup.OfflineContentFetcher
import app.offline.cleanup.OfflineContentManager
import app.offline.cleanup.OfflineModeConfig
import app.offline.cleanup.SyncableContent
import app.offline.content.ContentKey
import app.offline.content.ContentRepository
import app.offline.content.TrackInfo
import app.offline2.OfflineTrackEntity
import app.ping.PingRepository
import app.playback2.ConfigRepositoryImpl
import app.player.ProcessLifecycleObserver
import app.playlists.Playlist
import app.resolve.CompletableList
import app.resolve.EmptyContextProvider
import app.resolve.Failure
import app.scope.AppCoroutineScope
import app.session.OnUserConnectivityModeUpdateUseCase
import app.storage.MemoryKeyValueStore
import app.subscription.FreshServerTimeCache
import app.user.RefreshWorker
import app.user.RegisteredContext
import app.user.Stage
import app.user.SyncController
import app.user.UserContextManager
import content.LocalContentSource
import content.RemoteContentSource
import downloads.ContentDownloader
import java.lang.reflect.Proxy
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import offline.content.OfflineContentHolder
import org.joda.time.DateTime
import org.joda.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import time.TimeManager
import timesync.LocalPingDataSource
import timesync.RemotePingDataSource

@RunWith(RobolectricTestRunner::class)
class PlaylistsViewModelTest {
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
    private val configRepository = ConfigRepositoryImpl(
        OfflineModeSettings(store), storedConfig, ApiAndDispatcherPair(api, Dispatchers.Unconfined), timeManager, scope,
    )
    private val connectivity = AppConnectivityModeManager(
        configRepository,
        AppSettingsRepository(preferences),
        AppFlagsRepository(preferences),
        InternetConnectivityMonitorImpl(RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java), scope),
        lifecycle, userContextManager, timeManager, NetworkingBlocker(), scope,
    )

    private fun playlist(id: Long) = Playlist(id, "Mix $id", "mix$id", null, null, null, null, null, null, null, null, null, null, null)
    private fun synced(id: Long, unplayedMinutes: Long) = SyncableContent(
        ResolvedPlaylistContent(playlist(id)).contentId(), null, Duration.standardHours(1), Duration.standardMinutes(unplayedMinutes), true,
    )

    private val contentStore = object : LocalContentSource {
        override val dispatcher = Dispatchers.Unconfined
        override val contentFlow = MutableStateFlow(listOf(synced(1, 10), synced(2, 9)))
        override suspend fun getTracks() = emptyList<OfflineTrackEntity>()
        override suspend fun queryTrackMapping(contentId: ContentId) = emptyList<app.offline.cleanup.OfflineTrackWithPlayedState>()
        override suspend fun addTracks(contentId: ContentId, serverAvailableDuration: Duration, tracks: List<TrackInfo>) = Unit
        override suspend fun removeTracks(keys: List<ContentKey>) = Unit
        override suspend fun playbackDuration(contentId: ContentId) = Empty
        override suspend fun updateHeadOffline(contentId: ContentId, enabled: Boolean, existing: SyncableContent?) = Unit
        override suspend fun updateContent(contentId: ContentId, downloaded: Boolean) = Unit
        override suspend fun startRefresh(contentId: ContentId) = Unit
    }
    private val contentRepository = ContentRepository(
        contentStore,
        object : RemoteContentSource {
            override suspend fun fetchBatch(contentId: ContentId, targetDuration: Duration, cachedTrackIds: Set<Long>) =
                Failure(IllegalStateException("no server"))
        },
        object : ContentDownloader {
            override fun addDownloads(contentId: ContentId, tracks: List<com.obrezo.framework.networking.dataTransferObjects.DownloadableTrackDto>) = Unit
            override fun removeDownloads(ids: List<ContentKey>) = Unit
            override suspend fun syncDatabase() = Unit
        },
    )
    private val manager = OfflineContentManager(
        contentRepository, configRepository, connectivity,
        OfflineContentFetcher(contentRepository, lifecycle, AppCoroutineScope()),
        AppFlagsRepository(preferences), lifecycle, userContextManager, scope,
    )

    @Test
    fun offlineListGroupsPlaylistsByTheirOfflineContent() = runBlocking {
        userContextManager.emitUserContext(RegisteredContext(MemberAccount("a1", MemberId("m1")), PassStateActive))
        connectivity.setOfflineModeEnabled(true)
        withTimeout(5000) { while (manager.offlineItems.value.none { it.state.isPlayable }) delay(20) }

        val viewModel = PlaylistsViewModel().apply {
            source = Tag("mixes")
            onUserConnectivityModeUpdateUseCase = OnUserConnectivityModeUpdateUseCase(connectivity.userConnectivityModeFlow)
            onOfflineEnabledPlaylistsUpdateUseCase = OfflineContentHolder(manager, 0)
            playlistsResult = CompletableList(listOf(playlist(3), playlist(2), playlist(1)), false)
        }
        viewModel.buildList()

        // Playable offline first (with its icon), then the other synced one, then the rest.
        assertEquals(
            PlaylistsList(arrayListOf(
                WhileOfflineHeader(),
                ContentItem2(PlaylistCellItem(playlist(1), true, setOf(StateIcon.OFFLINE_ENABLED))),
                ContentItem2(PlaylistCellItem(playlist(2))),
                SeparatorItem(),
                ContentItem2(PlaylistCellItem(playlist(3))),
                LoadingSpinner(),
            )),
            viewModel.list.value,
        )
    }
}
