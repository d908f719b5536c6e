/*
 * Drives OfflineContentManager, OfflineBufferReconciliationCoordinator and OfflineModeCoordinator
 * through one TestConnectivity graph, with an in-memory LocalContentSource, a RemoteContentSource
 * that records each fetch and always fails, and a ContentDownloader that records every key it is
 * asked to remove. Tests change state as the app does, by emitting a registered user context,
 * turning offline mode on, saving settings or logging out, then poll the recording lists under
 * withTimeout because the code under test reacts on its own scope. Two tests use
 * OfflineContentRepository over an in-memory Room database instead, so rows and the content list
 * read back from it follow the app's path.
 */
package app.offline.cleanup

import app.artwork.ContentId
import app.billing.AppConfig
import app.billing.PassStateActive
import app.connectivity2.Connected
import app.artwork.ResolvedPlaylistContent
import app.coroutines.AppFlagsRepository
import app.member.ComponentConfig
import app.member.MemberAccount
import app.member.MemberId
import app.member.MemberStore
import app.offline.content.ContentKey
import app.offline.content.ContentRepository
import app.offline.content.TrackInfo
import app.offline2.OfflineTrackEntity
import app.offline2.OfflineContentRepository
import app.data.sync.LocalOfflineContentDataSource
import androidx.room.Room
import com.obrezo.framework.storage.offlineListening.OfflineContentDatabase
import org.joda.time.DateTime
import org.robolectric.RuntimeEnvironment
import java.net.URI
import app.playlists.Playlist
import app.resolve.Failure
import app.resolve.Success
import app.scope.AppCoroutineScope
import app.user.RegisteredContext
import app.user.TestConnectivity
import com.obrezo.domain.playback.errors.ContentNotEnabledForOfflineError
import com.obrezo.domain.playback.errors.ContentNotReadyToPlayOfflineError
import com.obrezo.framework.networking.dataTransferObjects.DownloadableTrackDto
import content.LocalContentSource
import content.RemoteContentSource
import downloads.ContentDownloader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.withTimeout
import app.artwork.PlaybackState
import app.artwork.PlayerPosition
import app.channel.state.Track
import playback.PlaybackInfoProducer
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import org.joda.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class OfflineContentManagerTest {
    private val graph = TestConnectivity(OfflineModeConfig(Duration.standardMinutes(30), Duration.standardHours(5), Duration.standardHours(2)))
    /**
     * Every collaborator comes from the same graph, so the managers, coordinators and settings all
     * see one scope, lifecycle, user context and connectivity state.
     */
    private val scope = graph.scope
    private val lifecycle = graph.lifecycle
    private val userContextManager = graph.userContextManager
    private val preferences = graph.preferences
    private val settings = graph.settings
    private val configRepository = graph.configRepository
    private val connectivity = graph.manager

    private fun playlist(id: Long) = ResolvedPlaylistContent(Playlist(id, "Mix", "mix$id", null, null, null, null, null, null, null, null, null, null, null))
    /**
     * Playable content with one hour in the third slot, which the cleaner measures against the
     * target, and the given unplayed minutes, which decide whether ensureOfflineAvailable lets it
     * play.
     */
    private fun synced(id: Long, unplayedMinutes: Long) =
        SyncableContent(playlist(id).contentId(), null, Duration.standardHours(1), Duration.standardMinutes(unplayedMinutes), true)

    /**
     * Tracks returned by getTracks and getOrphanedTracks; only the log-out test adds to it.
     */
    private val storedTracks = mutableListOf<OfflineTrackEntity>()
    /**
     * A completed download whose expiry, if given, is in epoch milliseconds.
     */
    private fun track(playlistId: Long, trackId: Long, expiry: Long? = null) = OfflineTrackEntity(
        trackId, playlist(playlistId).contentId(), trackId, null, null, 60, null, "https://cdn.example/$trackId.mp3", expiry, DownloadState.COMPLETED, null, false,
    )

    private val contentStore = object : LocalContentSource {
        override val dispatcher = Dispatchers.Unconfined
        // Playlist 1 starts with 10 unplayed minutes and playlist 2 with 9; no other content is
        // enabled.
        override val contentFlow = MutableStateFlow(listOf(synced(1, 10), synced(2, 9)))
        override suspend fun getTracks() = storedTracks.toList()
        // Stored tracks whose content has left contentFlow, as keys: once updateHeadOffline
        // disables playlist 1, its track 7 shows up here.
        override suspend fun getOrphanedTracks() =
            storedTracks.filter { t -> contentFlow.value.none { it.contentId == t.contentId } }.map { it.toContentKey() }
        // Three played 60 s tracks of the first playlist are stored.
        override suspend fun queryTrackMapping(contentId: ContentId) = if (contentId != playlist(1).contentId()) emptyList() else (1L..3L).map {
            // Every row is marked played, so all three minutes count as played for the cleaner.
            val track = OfflineTrackEntity(it, contentId, it, null, null, 60, null, "https://cdn.example/$it.mp3", null, DownloadState.COMPLETED, 1L, false)
            OfflineTrackWithPlayedState(track.toDownloadRequest(), true, track.downloadState)
        }
        override suspend fun addTracks(contentId: ContentId, serverAvailableDuration: Duration, tracks: List<TrackInfo>) = Unit
        override suspend fun removeTracks(keys: List<ContentKey>) = Unit
        override suspend fun playbackDuration(contentId: ContentId) = Empty
        // Disabling drops the content from contentFlow, which is how log-out empties the list and
        // orphans its tracks; enabling changes nothing here.
        override suspend fun updateHeadOffline(contentId: ContentId, enabled: Boolean, existing: SyncableContent?) {
            if (!enabled) contentFlow.value = contentFlow.value.filter { it.contentId != contentId }
        }
        override suspend fun updateContent(contentId: ContentId, downloaded: Boolean) = Unit
        override suspend fun startRefresh(contentId: ContentId) = Unit
    }
    private val removedDownloads = java.util.concurrent.CopyOnWriteArrayList<ContentKey>()
    private val fetched = java.util.concurrent.CopyOnWriteArrayList<ContentId>()
    /**
     * Each fetch records its content id before failing, so a test sees the attempt without any
     * tracks arriving.
     */
    private val remote = object : RemoteContentSource {
        override suspend fun fetchBatch(contentId: ContentId, targetDuration: Duration, cachedTrackIds: Set<Long>) =
            Failure(IllegalStateException("no server")).also { fetched += contentId }
    }
    private val downloader = object : ContentDownloader {
        override fun addDownloads(contentId: ContentId, tracks: List<DownloadableTrackDto>) = Unit
        // The only recorded download action; added downloads are ignored.
        override fun removeDownloads(ids: List<ContentKey>) {
            removedDownloads += ids
        }
        override suspend fun syncDatabase() = Unit
    }
    private val contentRepository = ContentRepository(contentStore, remote, downloader)

    // The app's own store on an in-memory database, whose content list is read back from it as the app reads it.
    private val offlineStore by lazy {
        // Room refuses queries on the main thread unless told otherwise, so the tests that use
        // this store run their bodies on Dispatchers.IO.
        OfflineContentRepository(Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), OfflineContentDatabase::class.java).build())
    }
    /**
     * Stores a completed one-minute track without adding a content entry, so a track stored alone
     * belongs to content that is not enabled.
     */
    private suspend fun storeTrack(playlistId: Long, trackId: Long, expiry: DateTime? = null) {
        offlineStore.addTrack(playlist(playlistId).contentId(),
            TrackInfo(trackId, null, null, Duration.standardMinutes(1), null, URI("https://cdn.example/$trackId.mp3"), 1, expiry), DownloadState.COMPLETED)
    }
    /**
     * Same wiring as manager, over the caller's repository, for the tests built on the Room store.
     */
    private fun managerOfStoredContent(repository: ContentRepository) = OfflineContentManager(
        repository, configRepository, connectivity, OfflineContentFetcher(repository, lifecycle, AppCoroutineScope()),
        AppFlagsRepository(preferences), lifecycle, userContextManager, scope,
    )
    private val manager = OfflineContentManager(
        contentRepository, configRepository, connectivity,
        OfflineContentFetcher(contentRepository, lifecycle, AppCoroutineScope()),
        AppFlagsRepository(preferences), lifecycle, userContextManager, scope,
    )

    /**
     * Throws a ClassCastException, failing the test, if the result is not a Failure.
     */
    private fun errorOf(id: Long) = (manager.ensureOfflineAvailable(playlist(id)) as Failure).throwable

    @Test
    fun contentIsOfflinePlayableOnlyInOfflineModeWithTenMinutesUnplayed() = runBlocking {
        // Offline mode is off: no content is offline playable.
        assertTrue(errorOf(1) is ContentNotEnabledForOfflineError)

        // A registered member with an active pass and offline mode on are both set before any
        // content becomes available.
        userContextManager.emitUserContext(RegisteredContext(MemberAccount("a1", MemberId("m1")), PassStateActive))
        connectivity.setOfflineModeEnabled(true)

        // Playlist 1 has 10 unplayed minutes and passes, playlist 2 with 9 is not ready yet, and
        // playlist 3 is not in the content list at all.
        assertEquals(Success(Unit), manager.ensureOfflineAvailable(playlist(1)))
        assertTrue(errorOf(2) is ContentNotReadyToPlayOfflineError)
        assertTrue(errorOf(3) is ContentNotEnabledForOfflineError)
    }

    @Test
    fun coordinatorCleansSurplusOnceOfflineModeIsAllowed() = runBlocking {
        // A player that is idle, with no track and no position.
        val player = object : PlaybackInfoProducer {
            override val playbackState = MutableStateFlow(PlaybackState.IDLE)
            override val playerState = MutableStateFlow<Track?>(null)
            override val playerEvents = MutableStateFlow<PlayerPosition?>(null)
        }
        // A 58 min target against an hour stored leaves 2 min of played tracks to remove.
        settings.saveTargetDuration(Duration.standardMinutes(58))
        // init starts the coordinator observing the graph; the cleaner works through the same
        // repository whose downloader records removals.
        OfflineBufferReconciliationCoordinator(
            connectivity, contentRepository, configRepository,
            OfflineContentFetcher(contentRepository, lifecycle, AppCoroutineScope()),
            OfflineContentCleaner(contentRepository, player), scope,
        ).init()
        // Nothing may be removed while no member is signed in and offline mode is off.
        delay(200)
        assertTrue(removedDownloads.isEmpty())

        userContextManager.emitUserContext(RegisteredContext(MemberAccount("a1", MemberId("m1")), PassStateActive))
        connectivity.setOfflineModeEnabled(true)
        // Polls every 20 ms and fails after a minute if no removal arrives.
        withTimeout(60_000) { while (removedDownloads.isEmpty()) delay(20) }
        // The second track would use up the whole rest of the budget, so it stays.
        assertEquals(listOf(ContentKey(playlist(1).contentId(), 1)), removedDownloads.toList())
    }

    @Test
    fun authenticationReadsTheStoredOfflineSettingsBeforeTheObserversStart() = runBlocking {
        // The 3 h target is saved before init, so the manager must read it from storage once the
        // member signs in.
        settings.saveTargetDuration(Duration.standardHours(3))
        manager.init()
        userContextManager.emitUserContext(RegisteredContext(MemberAccount("a1", MemberId("m1")), PassStateActive))
        // (the duration reaches the repository's flow from the stored settings a moment later, on its own scope,
        // which may first give the config's default while no setting was read)
        withTimeout(60_000) { while (manager.availabilityJob == null || configRepository.targetBufferDurationFlow.value != Duration.standardHours(3)) delay(20) }
        // No sync network was saved in this test, yet WIFI is what the flow holds after
        // authentication.
        assertEquals(SyncNetwork.WIFI, configRepository.preferencesFlow.value)
    }

    @Test
    fun logOutDisablesOfflineContentAndPurgesItsDownloads() = runBlocking {
        // One completed track of playlist 1, which becomes orphaned once its content is disabled.
        storedTracks += track(1, 7)
        manager.init()
        userContextManager.emitUserContext(RegisteredContext(MemberAccount("a1", MemberId("m1")), PassStateActive))
        // While the member stays signed in, nothing is purged.
        delay(200)
        assertTrue(removedDownloads.isEmpty())

        // Log-out disables every content, which empties contentFlow and orphans track 7, so its
        // key is removed.
        userContextManager.logOut()
        withTimeout(60_000) { while (removedDownloads.isEmpty()) delay(20) }
        assertEquals(listOf(ContentKey(playlist(1).contentId(), 7)), removedDownloads.toList())
        assertTrue(contentStore.contentFlow.value.isEmpty())
    }

    @Test
    fun startupRemovesExpiredTracksAndDownloadsOfContentNoLongerEnabled() = runBlocking(Dispatchers.IO) {
        // Playlist 3 is not enabled for offline use; the playlist 2 track expired long ago.
        offlineStore.addContentEntry(playlist(1).contentId()); offlineStore.addContentEntry(playlist(2).contentId())
        // Track 1 belongs to enabled playlist 1; track 2 expires one millisecond after the epoch;
        // track 3 has no content entry.
        storeTrack(1, 1); storeTrack(2, 2, DateTime(1L)); storeTrack(3, 3)
        // Built at start-up, before its content list has been read back from the database.
        val contentRepository = ContentRepository(LocalOfflineContentDataSource(offlineStore, Dispatchers.IO, scope), remote, downloader)
        val manager = managerOfStoredContent(contentRepository)
        val player = object : PlaybackInfoProducer {
            override val playbackState = MutableStateFlow(PlaybackState.IDLE)
            override val playerState = MutableStateFlow<Track?>(null)
            override val playerEvents = MutableStateFlow<PlayerPosition?>(null)
        }
        val fetcher = OfflineContentFetcher(contentRepository, lifecycle, AppCoroutineScope())
        // startup runs the manager and the reconciliation coordinator together over the stored
        // content.
        OfflineModeCoordinator(
            manager,
            OfflineBufferReconciliationCoordinator(connectivity, contentRepository, configRepository, fetcher, OfflineContentCleaner(contentRepository, player), scope),
        ).startup()
        // Waits for two distinct keys; the set absorbs the repeated removal noted below.
        withTimeout(60_000) { while (removedDownloads.toSet().size < 2) delay(20) }
        // The extra 200 ms gives any further removal time to land, so an unexpected key would show
        // in the set.
        delay(200)
        // The fetcher's own expiry check may remove the expired track a second time.
        assertEquals(setOf(ContentKey(playlist(2).contentId(), 2), ContentKey(playlist(3).contentId(), 3)), removedDownloads.toSet())
        // Only track 1 is left, so the removals deleted the rows as well as the downloads.
        assertEquals(listOf(1L), offlineStore.getAllEntries().map { it.trackId })
    }

    @Test
    fun theOfflineSwitchFetchesTheContentsTracksWhenOnAndRemovesItsDownloadsWhenOff() = runBlocking(Dispatchers.IO) {
        offlineStore.addContentEntry(playlist(1).contentId())
        // Playlist 1 is enabled with one stored track; playlist 2 has nothing stored.
        storeTrack(1, 1)
        val contentRepository = ContentRepository(LocalOfflineContentDataSource(offlineStore, Dispatchers.IO, scope), remote, downloader)
        val manager = managerOfStoredContent(contentRepository)
        // Signed in, offline mode on, a 30 min target and the app in the foreground, all before
        // either switch is flipped.
        userContextManager.emitUserContext(RegisteredContext(MemberAccount("a1", MemberId("m1")), PassStateActive))
        connectivity.setOfflineModeEnabled(true)
        settings.saveTargetDuration(Duration.standardMinutes(30))
        lifecycle.foreground.value = true

        // Turning playlist 2 on asks the remote source for its tracks; the failed fetch still
        // leaves its record.
        manager.setSyncing(playlist(2).contentId(), true)
        withTimeout(60_000) { while (fetched.isEmpty()) delay(20) }
        assertEquals(listOf(playlist(2).contentId()), fetched.toList())

        // Turning playlist 1 off removes its one download.
        manager.setSyncing(playlist(1).contentId(), false)
        withTimeout(60_000) { while (removedDownloads.isEmpty()) delay(20) }
        assertEquals(listOf(ContentKey(playlist(1).contentId(), 1)), removedDownloads.toList())
        // The list now holds only playlist 2: the first switch added it and the second removed
        // playlist 1.
        assertEquals(listOf(playlist(2).contentId()), contentRepository.contentList().value.map { it.contentId })
    }

    @Test
    fun aMeteredConnectionWaitsForWiFiWhileSyncIsWiFiOnly() = runBlocking {
        // Sync limited to Wi-Fi, then Connected(true) as the current connection.
        settings.saveSyncNetwork(SyncNetwork.WIFI)
        connectivity.updateConnectivityMode(Connected(true))
        // queueFlow settles on NO_WI_FI asynchronously, so the test polls for it.
        withTimeout(60_000) { while (manager.queueFlow.value != WaitReason.NO_WI_FI) delay(20) }
        assertEquals(WaitReason.NO_WI_FI, manager.queueFlow.value)

        // Cellular allowed: it waits only for its turn.
        settings.saveSyncNetwork(SyncNetwork.WIFI_AND_CELLULAR)
        withTimeout(60_000) { while (manager.queueFlow.value != WaitReason.WAITING_IN_QUEUE) delay(20) }
        assertEquals(WaitReason.WAITING_IN_QUEUE, manager.queueFlow.value)
    }
}
