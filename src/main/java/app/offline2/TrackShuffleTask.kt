/*
 * Rewrites the track order of one content: it reads all of that content's tracks, deletes them and
 * reinserts them in a random order, with the most recently played track placed in the later part.
 * Reinserted rows get autoOrder 0 so they are numbered anew, have requiresShuffle cleared, and
 * also lose playedAt when refreshAfter is set. With refreshAfter, the content's refresh flag is
 * cleared at the end, even when the content has no tracks.
 */
package app.offline2

import app.artwork.ContentId
import androidx.room.util.performBlocking

class TrackShuffleTask(
    private val _dao: OfflineContentRepository,
    private val contentId: ContentId,
    private val refreshAfter: Boolean
) : Runnable {
    public override fun run() {
        // Requires the repository's dao to be an OfflineTrackRepository; any other implementation
        // throws ClassCastException here.
        val trackDao = _dao.dao as OfflineTrackRepository
        val refreshAfter = refreshAfter
        val contentId = contentId
        // Columns are read by position, so this relies on SELECT * returning them in the entity's
        // declared order.
        val resultList = performBlocking(trackDao.database, true, false) { connection ->
            connection.prepare("SELECT * FROM OfflineTrackEntity WHERE contentId = ?").use { statement ->
                statement.bindText(1, trackDao.lock.fromContentId(contentId))
                val tracks = ArrayList<OfflineTrackEntity>()
                while (statement.step()) {
                    tracks.add(
                        OfflineTrackEntity(
                            statement.getLong(0),
                            trackDao.lock.toContentId(statement.getText(1)),
                            statement.getLong(2),
                            if (statement.isNull(3)) null else statement.getText(3),
                            if (statement.isNull(4)) null else statement.getText(4),
                            statement.getLong(5).toInt(),
                            if (statement.isNull(6)) null else statement.getText(6),
                            statement.getText(7),
                            if (statement.isNull(8)) null else statement.getLong(8),
                            OfflineTrackRepository.downloadStateFromName(statement.getText(9)),
                            if (statement.isNull(10)) null else statement.getLong(10),
                            statement.getLong(11) != 0L
                        )
                    )
                }
                tracks
            }
        }
        if (resultList.isEmpty()) {
            if( refreshAfter ) trackDao.setRefreshInProgress(contentId, false)
        } else {
            // The delete and the reinsert below run as separate calls rather than in one shared
            // transaction.
            performBlocking(trackDao.database, false, true) { connection ->
                connection.prepare("DELETE FROM OfflineTrackEntity WHERE contentId = ?").use { statement ->
                    statement.bindText(1, trackDao.lock.fromContentId(contentId))
                    statement.step()
                }
            }
            // A null playedAt counts as 0. With playedAt values null, 500 and 900, the 900 track
            // is chosen; on a tie, maxBy keeps the first row read.
            var track = resultList.maxBy { it.playedAt ?: 0L }
            val shuffledList = (resultList - track).shuffled().toMutableList()
            // The most recently played track is placed somewhere in the second half of the new order
            if (shuffledList.isEmpty()) {
                shuffledList.add(track)
            } else {
                // The range runs from size/2+1 to size. With 4 other tracks the index is 3 or 4 of
                // the final five, and with 1 or 2 other tracks it is always the last slot.
                val splitPoint = (shuffledList.size / 2)+1..shuffledList.size
                shuffledList.add(splitPoint.random(), track)
            }
            // An autoOrder of 0 becomes NULL in the insert, so the rows are numbered in the
            // shuffled order. insertTracks aborts on a conflicting row.
            trackDao.insertTracks(shuffledList.map { r -> r.copy(autoOrder = 0).copy(requiresShuffle = false, playedAt = if( refreshAfter ) null else r.playedAt) })
            if( refreshAfter ) trackDao.setRefreshInProgress(contentId, false)
        }
    }
}
