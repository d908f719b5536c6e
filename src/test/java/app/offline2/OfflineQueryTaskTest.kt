/*
 * Checks the offline download progress query on an in-memory Room database. Tracks and per-content
 * targets are written in one blocking transaction, and the task runs on the same connection. For
 * each content, the completed, unplayed seconds are capped at the limit. A content with no target
 * counts the limit as its target.
 */
package app.offline2

import androidx.room.Room
import androidx.room.util.performBlocking
import app.artwork.PlaylistByIdContent
import app.offline.cleanup.DownloadState
import com.obrezo.framework.storage.offlineListening.DownloadProgressDurations
import com.obrezo.framework.storage.offlineListening.OfflineContentDatabase
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RuntimeEnvironment

@RunWith(org.robolectric.RobolectricTestRunner::class)
class OfflineQueryTaskTest {

    @Test
    fun downloadProgressCapsEachContentAtTheLimit() {
        val database = Room.inMemoryDatabaseBuilder(RuntimeEnvironment.getApplication(), OfflineContentDatabase::class.java).allowMainThreadQueries().build()
        // The DAO is cast so the test can call changeListener and insertAdapter to write rows
        // directly.
        val repository = database.offlineContentDao as OfflineTrackRepository
        val first = PlaylistByIdContent(1)
        val second = PlaylistByIdContent(2)
        // Only seconds, state and playedAt vary between rows. The played track (order 4) and the
        // queued one (order 5) must be left out, which is why the second content counts 1200 and
        // not 1200 + 900 + 700 = 2800.
        fun track(order: Long, content: PlaylistByIdContent, seconds: Int, state: DownloadState, playedAt: Long?) =
            OfflineTrackEntity(order, content, order, null, null, seconds, null, "u$order", null, state, playedAt, false)
        // The writes and the query run on one connection, and the task's result comes back as
        // progress.
        val progress = performBlocking(database, false, true) { connection ->
            repository.changeListener.insert(connection, listOf(
                track(1, first, 3000, DownloadState.COMPLETED, null), track(2, first, 2000, DownloadState.COMPLETED, null),
                track(3, second, 1200, DownloadState.COMPLETED, null), track(4, second, 900, DownloadState.COMPLETED, 5L),
                track(5, second, 700, DownloadState.QUEUED, null)))
            repository.insertAdapter.insert(connection, listOf(OfflineContentEntity(1, first, 1800, false), OfflineContentEntity(2, second, null, false)))
            OfflineQueryTask(3600, repository, DownloadState.COMPLETED, 2).invoke(connection)
        }
        // Unplayed completed seconds 5000 and 1200 count as 3600 + 1200; targets 1800 and none as 1800 + 3600.
        assertEquals(DownloadProgressDurations(4800, 5400), progress)
        database.close()
    }
}
