/*
 * Tests ContentRepository's expiry check and OfflineContentCleaner's surplus deletion over one
 * mutable list of three playlist 7 tracks: one expired a minute ago, one expiring in a day and one
 * with no expiry. The in-memory store drops rows by ContentKey and the downloader records every
 * key it removes, so each test checks both the downloads and the remaining rows. The remote source
 * throws on any call, so neither path may fetch.
 */
package app.offline.content

import app.artwork.ContentId
import app.artwork.PlaylistByIdContent
import app.artwork.PlaybackState
import app.artwork.PlayerPosition
import app.channel.state.Track
import app.offline.cleanup.DownloadState
import app.offline.cleanup.Empty
import app.offline.cleanup.OfflineContentCleaner
import app.offline.cleanup.OfflineTrackWithPlayedState
import app.offline.cleanup.SyncableContent
import app.offline2.OfflineTrackEntity
import com.obrezo.framework.networking.dataTransferObjects.DownloadableTrackDto
import content.LocalContentSource
import content.RemoteContentSource
import downloads.ContentDownloader
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.runBlocking
import org.joda.time.DateTime
import org.joda.time.Duration
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import playback.PlaybackInfoProducer

@RunWith(RobolectricTestRunner::class)
class ContentRepositoryTest {
    private val playlist = PlaylistByIdContent(7)
    /**
     * Expiry is stored as epoch milliseconds, null for none; every track is a completed 60 s
     * download.
     */
    private fun track(id: Long, expiry: DateTime?) =
        OfflineTrackEntity(id, playlist, id, null, null, 60, null, "https://cdn.example/$id.mp3", expiry?.millis, DownloadState.COMPLETED, null, false)

    /**
     * Expiry times are relative to now, so the split into expired and valid holds whenever the
     * test runs.
     */
    private val tracks = mutableListOf(
        track(1, DateTime.now().minusMinutes(1)),
        track(2, DateTime.now().plusDays(1)),
        track(3, null),
    )
    private val removedDownloads = mutableListOf<ContentKey>()

    private val store = object : LocalContentSource {
        override val dispatcher = Dispatchers.Unconfined
        override val contentFlow = MutableStateFlow(emptyList<SyncableContent>())
        override suspend fun getTracks() = tracks.toList()
        override suspend fun getOrphanedTracks() = emptyList<ContentKey>()
        // Every stored track is listed as played, in list order, whatever content id is asked for.
        override suspend fun queryTrackMapping(contentId: ContentId) =
            tracks.map { OfflineTrackWithPlayedState(it.toDownloadRequest(), true, it.downloadState) }
        override suspend fun addTracks(contentId: ContentId, serverAvailableDuration: Duration, tracks: List<TrackInfo>) = Unit
        // Rows leave the list here, and the assertions on tracks read that back.
        override suspend fun removeTracks(keys: List<ContentKey>) {
            tracks.removeAll { it.toContentKey() in keys }
        }
        override suspend fun playbackDuration(contentId: ContentId) = Empty
        override suspend fun updateHeadOffline(contentId: ContentId, enabled: Boolean, existing: SyncableContent?) = Unit
        override suspend fun updateContent(contentId: ContentId, downloaded: Boolean) = Unit
        override suspend fun startRefresh(contentId: ContentId) = Unit
    }
    private val downloader = object : ContentDownloader {
        override fun addDownloads(contentId: ContentId, tracks: List<DownloadableTrackDto>) = Unit
        override fun removeDownloads(ids: List<ContentKey>) {
            removedDownloads += ids
        }
        override suspend fun syncDatabase() = Unit
    }

    private val remote = object : RemoteContentSource {
        // Any fetch fails the test.
        override suspend fun fetchBatch(contentId: ContentId, targetDuration: Duration, cachedTrackIds: Set<Long>) =
            error("no server call expected")
    }
    private val repository = ContentRepository(store, remote, downloader)

    @Test
    fun expiredTracksAreRemovedFromDownloadsAndStore() = runBlocking {

        // Only track 1 is past its expiry; track 3, with a null expiry, is kept.
        repository.onExpiredCheck()

        assertEquals(listOf(ContentKey(playlist, 1)), removedDownloads)
        assertEquals(listOf(2L, 3L), tracks.map { it.trackId })
    }

    @Test
    fun cleanerRemovesPlayedTracksBeyondTheTargetThroughTheRepository() = runBlocking {
        val player = object : PlaybackInfoProducer {
            override val playbackState = MutableStateFlow(PlaybackState.IDLE)
            override val playerState = MutableStateFlow<Track?>(null)
            override val playerEvents = MutableStateFlow<PlayerPosition?>(null)
        }
        // 180 s played for playlist 7, with no server limit.
        val content = SyncableContent(playlist, null, Duration.standardSeconds(180), Duration.ZERO, true)

        // 180 s played against a 60 s target leave 120 s to free: the first 60 s track fits,
        // the second would use up the whole rest and stays.
        OfflineContentCleaner(repository, player).deleteSurplusTracks(content, Duration.standardSeconds(60), false)

        // Track 1 leaves both the downloads and the store; tracks 2 and 3 stay.
        assertEquals(listOf(ContentKey(playlist, 1)), removedDownloads)
        assertEquals(listOf(2L, 3L), tracks.map { it.trackId })
    }
}
