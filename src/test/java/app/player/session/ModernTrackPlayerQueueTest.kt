package app.player.session

import android.content.Context
import android.media.AudioManager
import android.net.Uri
import androidx.media3.database.StandaloneDatabaseProvider
import androidx.media3.exoplayer.ExoPlayer
import androidx.media3.exoplayer.offline.DefaultDownloadIndex
import androidx.media3.exoplayer.offline.Download
import androidx.media3.exoplayer.offline.DownloadManager
import androidx.media3.exoplayer.offline.DownloadRequest
import app.artwork.ContentId
import app.channel.state.OfflineTrack
import app.coroutine.OfflineTrackModes
import app.log.TaggedLogger
import app.offline.content.ContentKey
import app.resolve.EmptyContextProvider
import app.storage.MemoryKeyValueStore
import app.user.refusingTimeManager
import cast.CastContextHolder
import java.net.URI
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.cancel
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import tracks.TracksProducer

@RunWith(RobolectricTestRunner::class)
class ModernTrackPlayerQueueTest {
    private val content = object : ContentId { override val id = 9L }
    private fun offline(id: Long) = OfflineTrack(id, content, null, "a", "t$id", URI("file:///t$id"), null)

    private val requests = mutableListOf<TracksRequest>()
    private val playerScope = CoroutineScope(Dispatchers.Unconfined + Job())

    /** A player over a queue that plays the downloaded tracks 1 to 3; its requests for more tracks are kept in [requests]. */
    private fun queuedPlayer(): Pair<TrackPlaylistManager, ModernTrackPlayer> {
        val context = RuntimeEnvironment.getApplication() as Context
        val index = DefaultDownloadIndex(StandaloneDatabaseProvider(context))
        for (id in 1L..3L) {
            val request = DownloadRequest.Builder(ContentKey(content, id).downloadId, Uri.parse("https://cdn.example/$id.mp3")).build()
            index.putDownload(Download(request, Download.STATE_COMPLETED, 0L, 0L, 10L, 0, 0))
        }
        val manager = TrackPlaylistManager()
        manager.backendName = ExoPlayer.Builder(context).build()
        manager.trackSet = DownloadManager(context, index) { throw UnsupportedOperationException() }
        manager.owner = TaggedLogger("ExoPlayerWrapperImpl")
        val store = MemoryKeyValueStore()
        val scope = EmptyContextProvider()
        val timeManager = refusingTimeManager(store, scope)
        val player = ModernTrackPlayer(
            AudioFocusController(context), NoisyAudioRegistrar(context), CastContextHolder(context),
            manager, timeManager, playerScope, Dispatchers.Unconfined,
        )
        player.tracksProducer = object : TracksProducer {
            override fun request(request: TracksRequest) { requests += request }
        }
        return manager to player
    }

    @After
    fun stopThePlayer() {
        playerScope.cancel()
    }

    @Test
    fun theOfflineModeEditsRunOnTheQueue() = runBlocking {
        val (manager, player) = queuedPlayer()
        manager.addTracks(listOf(offline(1), offline(2), offline(3)))

        // "Not offline" puts the queue's own tracks back in place.
        player.processQueueUpdate(OfflineTrackModes.notOffline)
        assertEquals(listOf(1L, 2L, 3L), manager.collectTrackIds().map { it.id })

        // "Offline except current" keeps only the current track, and the player asks for more.
        player.processQueueUpdate(OfflineTrackModes.offlineExceptCurrent)
        assertEquals(listOf(1L), manager.collectTrackIds().map { it.id })
        assertEquals(1, requests.size)

        // Moving on to the last queued track asks for more too, so a channel plays on past its routine.
        manager.addTracks(listOf(offline(2)))
        player.advanceQueueToNextTrack(manager, "track ended")
        assertEquals(listOf(2L), manager.collectTrackIds().map { it.id })
        assertEquals(2, requests.size)
    }

    @Test
    fun theTracksThatComeAfterThePlayerStoppedAtTheEndOfItsQueueStartItAgain() {
        val (manager, player) = queuedPlayer()
        manager.addTracks(listOf(offline(1), offline(2)))
        // Playback is wanted, as play sets it; moving on to the last track asks for more.
        player.isPlaying.value = true
        player.advanceQueueToNextTrack(manager, "track ended")

        // The player stops on its own before the tracks come, as at the end of its queue; playback is still wanted.
        PlayerEventListener(player, manager).onIsPlayingChanged(false)
        requests.single().fulfill(listOf(offline(3)))

        assertEquals(listOf(2L, 3L), manager.collectTrackIds().map { it.id })
        assertTrue(manager.player.playWhenReady)
        manager.player.release()
    }

    @Test
    fun aPlayTheSystemDeniesAudioFocusLeavesThePlayerStill() = runBlocking {
        val (manager, player) = queuedPlayer()
        manager.addTracks(listOf(offline(1), offline(2)))
        val audio = RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE) as AudioManager
        shadowOf(audio).setNextFocusRequestResponse(AudioManager.AUDIOFOCUS_REQUEST_FAILED)

        player.play()
        // The next queue update makes sure that wanted playback runs.
        player.ensurePlaying(manager)

        assertFalse(manager.player.playWhenReady)
        manager.player.release()
    }
}
