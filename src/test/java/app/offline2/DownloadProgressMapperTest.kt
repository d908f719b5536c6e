/*
 * Checks that DownloadProgressMapper reports a content's refresh as finished only when that
 * content's row is flagged and none of its tracks is incomplete.
 */
package app.offline2

import androidx.room.InvalidationTracker
import app.artwork.PlaylistByIdContent
import app.offline.cleanup.SyncableContent
import com.obrezo.framework.storage.offlineListening.OfflineContentDatabase
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class DownloadProgressMapperTest {
    /**
     * A database whose only working member is the DAO; the invalidation tracker throws, so the
     * mapper must not reach Room's change tracking here.
     */
    private val db = object : OfflineContentDatabase() {
        override val offlineContentDao: OfflineTrackDao get() = OfflineTrackRepository(this)
        override fun createInvalidationTracker(): InvalidationTracker = error("unused")
        override fun clearAllTables() {}
    }

    @Test
    fun refreshFinishesOnlyWhenFlaggedAndNoTrackIsIncomplete() = runBlocking {
        // Content 1 is flagged with none incomplete, content 2 is flagged with 2 incomplete, and
        // content 3 is not flagged: only the first finishes.
        val rows = listOf(
            OfflineContentWithPlayableAndEventualDuration(OfflineContentEntity(1, PlaylistByIdContent(1), 600, true), 300, 120, 0),
            OfflineContentWithPlayableAndEventualDuration(OfflineContentEntity(2, PlaylistByIdContent(2), null, true), 0, 0, 2),
            OfflineContentWithPlayableAndEventualDuration(OfflineContentEntity(3, PlaylistByIdContent(3), null, false), 0, 0, 0),
        )
        var emitted: Any? = null
        // The collector keeps the list the mapper emits for these rows.
        DownloadProgressMapper(FlowCollector { emitted = it }, OfflineContentRepository(db), 0).emit(rows)

        @Suppress("UNCHECKED_CAST")
        assertEquals(listOf(true, false, false), (emitted as List<SyncableContent>).map { it.refreshFinished })
    }
}
