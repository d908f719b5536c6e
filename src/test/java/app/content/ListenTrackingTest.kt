/*
 * Checks how PlaybackViewModel reports listen events to its processors. The processor registered
 * in init records every ListenDescribable it receives and returns true. The follow test feeds a
 * followed-list flow through runSuspendTask and expects a Follow only when a list grows. The
 * ticker test drives a WorkerState with sendUpdateRequest: its job starts, is kept for the same
 * content, is replaced for new content and is cancelled when playback stops.
 */
package app.content

import app.artwork.ResolvedPlaylistContent
import app.billing.PlaylistMapper
import app.billing.StatusRepository
import app.playlists.Playlist
import app.resolve.EmptyContextProvider
import app.user.RefreshWorker
import app.user.Stage
import app.user.SyncController
import app.user.UserContextManager
import app.user.memberSessionManager
import app.user.refusingPremiumPassManager
import app.worker.WorkerState
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.yield
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import playback.MediaInfo

@RunWith(RobolectricTestRunner::class)
class ListenTrackingTest {
    private val events = playbackViewModel(
        UserContextManager(
            memberSessionManager(), PlaylistMapper(StatusRepository()) {},
            refusingPremiumPassManager(),
            SyncController(RefreshWorker {}), Stage(), EmptyContextProvider(),
        )
    )
    private val seen = mutableListOf<ListenDescribable>()

    init {
        events.register(object : ContentProcessor {
            override val priority = 0
            override suspend fun process(listenDescribable: ListenDescribable, z: Boolean): Boolean {
                seen += listenDescribable
                return true
            }
        })
    }

    @Test
    fun onlyAGrowingFollowedListIsReportedAsAFollow() = runBlocking {
        val followed = MutableStateFlow<List<String>?>(null)
        val job = launch { events.runSuspendTask(followed, ContentType.SHOW) }
        // The transitions [a]→[a,b] and [b]→[b,c] grow, while [a,b]→[b] shrinks; the first list
        // after null is not reported, which leaves the two Follow events asserted below.
        for (list in listOf(listOf("a"), listOf("a", "b"), listOf("b"), listOf("b", "c"))) {
            // Yielding before each assignment lets the collector see every value; without it a
            // StateFlow conflates quick successive assignments into the last one.
            yield()
            followed.value = list
        }
        yield()
        // The task keeps collecting until cancelled, so it is stopped before the check.
        job.cancel()
        assertEquals(listOf(Follow(ContentType.SHOW), Follow(ContentType.SHOW)), seen)
    }

    @Test
    fun theTickerRunsWhileContentPlaysAndStartsOverForNewContent() = runBlocking {
        val worker = WorkerState(events)
        // The two playlists have different ids and slugs, so the worker sees them as different
        // content.
        val mix = ResolvedPlaylistContent(Playlist(3, "Mix", "mix", null, null, null, null, null, null, null, null, null, null, null))
        val other = ResolvedPlaylistContent(Playlist(4, "Other", "other", null, null, null, null, null, null, null, null, null, null, null))

        sendUpdateRequest(worker, this, MediaInfo(mix, null, true, false, false))
        val first = worker.job!!
        assertTrue(worker.active && first.isActive)
        assertEquals(PlaylistContent(mix.playlist), worker.value)

        sendUpdateRequest(worker, this, MediaInfo(mix, null, true, false, false))
        // The same content, still playing, keeps the running job instead of starting a new one.
        assertTrue(worker.job === first)
        sendUpdateRequest(worker, this, MediaInfo(other, null, true, false, false))
        assertTrue(first.isCancelled && worker.job!!.isActive)

        // Only the third MediaInfo argument changes, from true to false, and that stops the ticker
        // and cancels its job.
        sendUpdateRequest(worker, this, MediaInfo(other, null, false, false, false))
        assertFalse(worker.active)
        assertTrue(worker.job!!.isCancelled)
        // Nothing reached the processor while the ticker ran in this test.
        assertTrue(seen.isEmpty())
    }
}
