package app.offline2

import app.keyvalue.ChangeListener
import app.artwork.ContentId
import app.common2.MapConverter
import app.offline.cleanup.DownloadState
import app.offline.content.ContentKey
import app.core4.ProxyHolder
import com.obrezo.framework.storage.offlineListening.OfflineContentDatabase
import androidx.room.util.performBlocking

class OfflineTrackRepository(
    val database: OfflineContentDatabase
) : OfflineTrackDao {

    companion object {
        /**
         * DownloadState is stored as this text in the downloadState column, so renaming a constant
         * breaks reading rows that are already stored.
         */
        fun downloadStateName(s: DownloadState): String {
            return when (s) {
                DownloadState.QUEUED -> "QUEUED"
                DownloadState.STOPPED -> "STOPPED"
                DownloadState.DOWNLOADING -> "DOWNLOADING"
                DownloadState.COMPLETED -> "COMPLETED"
                DownloadState.FAILED -> "FAILED"
                DownloadState.REMOVING -> "REMOVING"
                DownloadState.RESTARTING -> "RESTARTING"
            }
        }

        /**
         * Must accept every name downloadStateName produces; any other stored text throws
         * IllegalArgumentException and aborts the whole query that read it.
         */
        fun downloadStateFromName(s: String): DownloadState {
            return when (s) {
                "QUEUED" -> DownloadState.QUEUED
                "STOPPED" -> DownloadState.STOPPED
                "DOWNLOADING" -> DownloadState.DOWNLOADING
                "COMPLETED" -> DownloadState.COMPLETED
                "FAILED" -> DownloadState.FAILED
                "REMOVING" -> DownloadState.REMOVING
                "RESTARTING" -> DownloadState.RESTARTING
                else -> throw IllegalArgumentException("Can't convert value to enum, unknown value: $s")
            }
        }
    }

    /**
     * Converts ContentId to and from the text in contentId columns; every bind and read of that
     * column goes through it so stored values compare equal.
     */
    val lock = MapConverter()

    val changeListener = ChangeListener(this, 4)

    val trackFlow = ProxyHolder(ChangeListener(this, 5), DispatchLambda(this, 0))

    override fun insertTracks(offlineTracks: List<OfflineTrackEntity>) {
        performBlocking(database, false, true) { connection ->
            changeListener.insert(connection, offlineTracks)
        }
    }

    override fun queryTracksByContentAndStates(contentId: ContentId, matchingDownloadStates: Set<DownloadState>): List<ContentKey> {
        val builder = StringBuilder()
        builder.append("\n        SELECT contentId, trackId\n        FROM OfflineTrackEntity\n        WHERE\n            contentId = ?\n            AND\n            downloadState IN (")
        androidx.room.util.appendPlaceholders(builder, matchingDownloadStates.size)
        val sql = builder.append(")").append("\n").append("        ").toString()
        return performBlocking(database, true, false) { connection ->
            connection.prepare(sql).use { statement ->
                statement.bindText(1, lock.fromContentId(contentId))
                // Bind indexes start at 1 and index 1 holds contentId, so the states take 2
                // onward; three states fill indexes 2, 3 and 4.
                var argIndex = 2
                for (s in matchingDownloadStates) {
                    statement.bindText(argIndex, downloadStateName(s))
                    argIndex++
                }
                val result = ArrayList<ContentKey>()
                // Result columns start at 0: column 0 is contentId and column 1 is trackId.
                while (statement.step()) {
                    result.add(ContentKey(lock.toContentId(statement.getText(0)), statement.getLong(1)))
                }
                result
            }
        }
    }

    override fun queryTracksByStates(matchingDownloadStates: Set<DownloadState>): List<ContentKey> {
        val builder = StringBuilder()
        builder.append("\n        SELECT contentId, trackId\n        FROM OfflineTrackEntity\n        WHERE downloadState IN (")
        androidx.room.util.appendPlaceholders(builder, matchingDownloadStates.size)
        val sql = builder.append(")").append("\n").append("        ").toString()
        return performBlocking(database, true, false) { connection ->
            connection.prepare(sql).use { statement ->
                var argIndex = 1
                // Set iteration order does not matter here, since the states only fill an IN list.
                for (s in matchingDownloadStates) {
                    statement.bindText(argIndex, downloadStateName(s))
                    argIndex++
                }
                val result = ArrayList<ContentKey>()
                while (statement.step()) {
                    result.add(ContentKey(lock.toContentId(statement.getText(0)), statement.getLong(1)))
                }
                result
            }
        }
    }

    /**
     * Writes the flag as 1 or 0; a contentId with no OfflineContentEntity row updates nothing and
     * raises no error.
     */
    override fun setRefreshInProgress(contentId: ContentId, refreshInProgress: Boolean) {
        performBlocking(database, false, true) { connection ->
            connection.prepare("UPDATE OfflineContentEntity SET refreshInProgress = ? WHERE contentId = ?").use { statement ->
                statement.bindLong(1, if (refreshInProgress) 1L else 0L)
                statement.bindText(2, lock.fromContentId(contentId))
                statement.step()
            }
        }
    }
}
