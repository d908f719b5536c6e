/*
 * Builds a real OfflineContentManager over fake local and remote content sources and checks how
 * PlaylistsViewModel orders playlists while offline mode is on. TestConnectivity supplies the
 * shared scope, lifecycle, user context manager, preferences, config repository and connectivity
 * manager. The local store reports synced content for playlists 1 and 2, and the remote source
 * fails every fetch, so nothing new arrives. The test waits until the manager marks some offline
 * item playable, then builds the list. It expects the offline header, the playable playlist with
 * its icon, the other synced one, a separator, the rest and a loading spinner.
 */
package app.library

import app.artwork.ContentId
import app.artwork.ResolvedPlaylistContent
import app.billing.AppConfig
import app.billing.PassStateActive
import app.content3.ContentItem2
import app.content3.LoadingSpinner
import app.content3.SeparatorItem
import app.content3.StateIcon
import app.content3.WhileOfflineHeader
import app.coroutines.AppFlagsRepository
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
import app.playlists.Playlist
import app.resolve.CompletableList
import app.resolve.Failure
import app.scope.AppCoroutineScope
import app.session.OnUserConnectivityModeUpdateUseCase
import app.user.RegisteredContext
import app.user.TestConnectivity
import content.LocalContentSource
import content.RemoteContentSource
import downloads.ContentDownloader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.withTimeout
import offline.content.OfflineContentHolder
import org.joda.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PlaylistsViewModelTest {
    private val graph = TestConnectivity(OfflineModeConfig(Duration.standardHours(1), Duration.standardHours(5), Duration.standardHours(2)))
    private val scope = graph.scope
    private val lifecycle = graph.lifecycle
    private val userContextManager = graph.userContextManager
    private val preferences = graph.preferences
    private val configRepository = graph.configRepository
    private val connectivity = graph.manager

    private fun playlist(id: Long) = Playlist(id, "Mix $id", "mix$id", null, null, null, null, null, null, null, null, null, null, null)
    /**
     * Builds a SyncableContent keyed by the playlist's resolved content id, with one hour and the
     * given number of minutes as its two durations.
     */
    private fun synced(id: Long, unplayedMinutes: Long) = SyncableContent(
        ResolvedPlaylistContent(playlist(id)).contentId(), null, Duration.standardHours(1), Duration.standardMinutes(unplayedMinutes), true,
    )

    private val contentStore = object : LocalContentSource {
        override val dispatcher = Dispatchers.Unconfined
        // Only this flow carries data. Every other query returns an empty result or does nothing,
        // so the manager's view of offline content comes from these two entries.
        override val contentFlow = MutableStateFlow(listOf(synced(1, 10), synced(2, 9)))
        override suspend fun getTracks() = emptyList<OfflineTrackEntity>()
        override suspend fun getOrphanedTracks() = emptyList<ContentKey>()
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
            // Every batch request fails, so the fetcher cannot add tracks and the outcome depends
            // only on the stored entries.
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
        // Polls every 20 ms for up to a minute until at least one offline item is playable.
        // Without this wait, buildList could run before the manager has worked out the states, and
        // the expected icon would be missing.
        withTimeout(60_000) { while (manager.offlineItems.value.none { it.state.isPlayable }) delay(20) }

        val viewModel = PlaylistsViewModel().apply {
            source = Tag("mixes")
            onUserConnectivityModeUpdateUseCase = OnUserConnectivityModeUpdateUseCase(connectivity.userConnectivityModeFlow)
            onOfflineEnabledPlaylistsUpdateUseCase = OfflineContentHolder(manager, 0)
            // The input order 3, 2, 1 differs from the expected 1, 2, 3, so the assertion shows
            // the list is regrouped by offline state rather than kept as given.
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
