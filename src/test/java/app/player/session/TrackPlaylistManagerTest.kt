/*
 * Tests that TrackPlaylistManager.addTracks queues only playable tracks. It builds a
 * Robolectric-backed download index that holds track 1 as completed and track 2 as only queued,
 * then gives the manager an ExoPlayer and a DownloadManager over that index. Of four tracks added,
 * only the completed download goes in. Track 2 is not finished, track 3 has no download record,
 * and the online track, built with its optional fields null, is dropped too.
 */
package app.player.session

import android.content.Context
import android.net.Uri
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.offline.DefaultDownloadIndex
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.offline.DownloadRequest
import org.robolectric.RuntimeEnvironment
import app.artwork.ContentId
import app.channel.state.OfflineTrack
import app.channel.state.OnlineTrack
import app.log.TaggedLogger
import app.offline.content.ContentKey
import java.net.URI
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class TrackPlaylistManagerTest {
    private val content = object : ContentId { override val id = 9L }

    private fun offline(id: Long) = OfflineTrack(id, content, null, "a", "t$id", URI("file:///t$id"), null)

    @Test
    fun addTracksQueuesOnlyCompletedDownloadsAndTracksWithAudio() {
        val context = RuntimeEnvironment.getApplication() as Context
        val index = DefaultDownloadIndex(StandaloneDatabaseProvider(context))
        val downloaded = offline(1L)
        val request = DownloadRequest.Builder(ContentKey(content, 1L).downloadId, Uri.parse("https://cdn.example/1.mp3")).build()
        index.putDownload(Download(request, Download.STATE_COMPLETED, 0L, 0L, 10L, 0, 0))
        val queued = DownloadRequest.Builder(ContentKey(content, 2L).downloadId, Uri.parse("https://cdn.example/2.mp3")).build()
        index.putDownload(Download(queued, Download.STATE_QUEUED, 0L, 0L, 10L, 0, 0))
        val manager = TrackPlaylistManager()
        manager.backendName = ExoPlayer.Builder(context).build()
        // The downloader factory throws, so any real download attempt would fail the test and the
        // manager may only read the index.
        manager.trackSet = DownloadManager(context, index) { throw UnsupportedOperationException() }
        manager.owner = TaggedLogger("ExoPlayerWrapperImpl")

        val noAudio = OnlineTrack(4L, null, "a", "t", null, null, null, null, null)
        val added = manager.addTracks(listOf(downloaded, offline(2L), offline(3L), noAudio))

        // addTracks returns how many tracks it queued, here 1 of 4.
        assertEquals(1, added)
        assertEquals(listOf(downloaded), manager.collectTrackIds())
        // The queued window plays from the download request's URI, not from the track's file URI.
        assertEquals(Uri.parse("https://cdn.example/1.mp3"), manager.getWindow(0)?.localConfiguration?.uri)
        assertEquals(downloaded, manager.getTrackState(0)?.track)
    }
}
