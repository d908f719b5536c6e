/*
 * Stores offline content entries and their tracks in two SQLite tables through Room's low-level
 * connection API, implementing OfflineTrackDao by hand. Each method opens a connection with
 * performBlocking or performSuspending, prepares SQL, binds parameters by position and maps result
 * rows back to entities. Content ids pass through the MapConverter held in lock, and download
 * states are stored as their names through the two companion converters, so both directions must
 * stay in step. Track writes use either an upsert that falls back to an update by autoOrder or an
 * insert that aborts on conflict, and content rows have their own aborting insert.
 */
package app.offline2

import androidx.room.EntityDeleteOrUpdateAdapter
import androidx.room.EntityInsertAdapter
import androidx.room.EntityUpsertAdapter
import androidx.room.util.getColumnIndexOrThrow
import androidx.sqlite.SQLiteStatement
import app.artwork.ContentId
import app.common2.MapConverter
import app.offline.cleanup.DownloadState
import app.offline.content.ContentKey
import com.obrezo.framework.storage.offlineListening.OfflineContentDatabase
import androidx.room.util.performBlocking
import androidx.room.util.performSuspending

class OfflineTrackRepository(
    val database: OfflineContentDatabase
) : OfflineTrackDao {

    companion object {
        /**
         * Gives the text stored in the downloadState column. The when is exhaustive, so a new
         * DownloadState constant fails to compile here until it gets a name, and that name must
         * also be added to downloadStateFromName.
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
         * Turns stored text back into a DownloadState. Any other text, including a different
         * letter case, throws IllegalArgumentException, which aborts the whole read that met the
         * row.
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
     * Converts between ContentId and the text stored in every contentId column. TrackShuffleTask
     * also reaches it through this public field.
     */
    val lock = MapConverter()

    /**
     * Track insert that aborts on a conflicting row; insertTracks uses it for whole lists.
     */
    val changeListener: EntityInsertAdapter<OfflineTrackEntity> = TrackInsertAdapter("INSERT OR ABORT INTO")

    /**
     * The insert half uses plain INSERT INTO. When that insert hits a unique-constraint conflict,
     * Room's upsert adapter runs TrackUpdateAdapter instead, which rewrites the row that has the
     * same autoOrder.
     */
    val upsertAdapter = EntityUpsertAdapter(TrackInsertAdapter("INSERT INTO"), TrackUpdateAdapter())

    /**
     * Content insert. nullif turns an autoOrder of 0 into NULL, as the track adapters do, and a
     * conflicting row aborts the statement.
     */
    val insertAdapter = object : EntityInsertAdapter<OfflineContentEntity>() {
        override fun createQuery(): String =
            "INSERT OR ABORT INTO `OfflineContentEntity` (`autoOrder`,`contentId`,`serverAvailableDurationSeconds`,`refreshInProgress`) VALUES (nullif(?, 0),?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: OfflineContentEntity) {
            statement.bindLong(1, entity.autoOrder)
            statement.bindText(2, lock.fromContentId(entity.contentId))
            val seconds = entity.serverAvailableDurationSeconds
            // A null duration must be bound as NULL explicitly, so the column stays NULL rather
            // than taking a number.
            if (seconds == null) statement.bindNull(3) else statement.bindLong(3, seconds)
            // Booleans are stored as 1 or 0, which matches the != 0L test in readContent.
            statement.bindLong(4, if (entity.refreshInProgress) 1L else 0L)
        }
    }

    /** Binds the twelve columns in table order; an autoOrder of 0 lets the database number the row. */
    inner class TrackInsertAdapter(private val verb: String) : EntityInsertAdapter<OfflineTrackEntity>() {
        /**
         * The verb is spliced in front of the table name, so one column list and one binding
         * routine serve both the aborting insert and the upsert's insert.
         */
        override fun createQuery(): String =
            "$verb `OfflineTrackEntity` (`autoOrder`,`contentId`,`trackId`,`artist`,`title`,`durationSeconds`,`imageUrl`,`contentUrl`,`contentExpiry`,`downloadState`,`playedAt`,`requiresShuffle`) VALUES (nullif(?, 0),?,?,?,?,?,?,?,?,?,?,?)"

        override fun bind(statement: SQLiteStatement, entity: OfflineTrackEntity) = bindTrack(statement, entity)
    }

    /**
     * Used only as the fallback half of upsertAdapter. It sets every column, autoOrder included,
     * to the entity's values.
     */
    inner class TrackUpdateAdapter : EntityDeleteOrUpdateAdapter<OfflineTrackEntity>() {
        override fun createQuery(): String =
            "UPDATE `OfflineTrackEntity` SET `autoOrder` = ?,`contentId` = ?,`trackId` = ?,`artist` = ?,`title` = ?,`durationSeconds` = ?,`imageUrl` = ?,`contentUrl` = ?,`contentExpiry` = ?,`downloadState` = ?,`playedAt` = ?,`requiresShuffle` = ? WHERE `autoOrder` = ?"

        override fun bind(statement: SQLiteStatement, entity: OfflineTrackEntity) {
            bindTrack(statement, entity)
            // Index 13 is the WHERE autoOrder placeholder, after the twelve SET values bound by
            // bindTrack. Because index 1 gets the same value, the row keeps its autoOrder.
            statement.bindLong(13, entity.autoOrder)
        }
    }

    /**
     * Binds placeholders 1 to 12 in exactly the column order that both the insert and the update
     * SQL list. Reordering either column list means changing these indices too.
     */
    private fun bindTrack(statement: SQLiteStatement, entity: OfflineTrackEntity) {
        statement.bindLong(1, entity.autoOrder)
        statement.bindText(2, lock.fromContentId(entity.contentId))
        statement.bindLong(3, entity.trackId)
        bindTextOrNull(statement, 4, entity.artist)
        bindTextOrNull(statement, 5, entity.title)
        statement.bindLong(6, entity.durationSeconds.toLong())
        bindTextOrNull(statement, 7, entity.imageUrl)
        statement.bindText(8, entity.contentUrl)
        val expiry = entity.contentExpiry
        if (expiry == null) statement.bindNull(9) else statement.bindLong(9, expiry)
        // Stored as the state's name, which downloadStateFromName must be able to read back.
        statement.bindText(10, downloadStateName(entity.downloadState))
        val playedAt = entity.playedAt
        if (playedAt == null) statement.bindNull(11) else statement.bindLong(11, playedAt)
        statement.bindLong(12, if (entity.requiresShuffle) 1L else 0L)
    }

    private fun bindTextOrNull(statement: SQLiteStatement, index: Int, value: String?) {
        if (value == null) statement.bindNull(index) else statement.bindText(index, value)
    }

    /** Reads every row of a `SELECT *` on OfflineTrackEntity, looking the columns up by name. */
    private fun readTracks(statement: SQLiteStatement): List<OfflineTrackEntity> {
        // Indexes are looked up by name, so a missing column throws while extra columns in the
        // result are ignored.
        val autoOrderIndex = getColumnIndexOrThrow(statement, "autoOrder")
        val contentIdIndex = getColumnIndexOrThrow(statement, "contentId")
        val trackIdIndex = getColumnIndexOrThrow(statement, "trackId")
        val artistIndex = getColumnIndexOrThrow(statement, "artist")
        val titleIndex = getColumnIndexOrThrow(statement, "title")
        val durationSecondsIndex = getColumnIndexOrThrow(statement, "durationSeconds")
        val imageUrlIndex = getColumnIndexOrThrow(statement, "imageUrl")
        val contentUrlIndex = getColumnIndexOrThrow(statement, "contentUrl")
        val contentExpiryIndex = getColumnIndexOrThrow(statement, "contentExpiry")
        val downloadStateIndex = getColumnIndexOrThrow(statement, "downloadState")
        val playedAtIndex = getColumnIndexOrThrow(statement, "playedAt")
        val requiresShuffleIndex = getColumnIndexOrThrow(statement, "requiresShuffle")
        val result = ArrayList<OfflineTrackEntity>()
        // Each step advances to the next row and returns false once none are left, so an empty
        // result gives an empty list.
        while (statement.step()) {
            result.add(
                OfflineTrackEntity(
                    statement.getLong(autoOrderIndex),
                    lock.toContentId(statement.getText(contentIdIndex)),
                    statement.getLong(trackIdIndex),
                    if (statement.isNull(artistIndex)) null else statement.getText(artistIndex),
                    if (statement.isNull(titleIndex)) null else statement.getText(titleIndex),
                    statement.getLong(durationSecondsIndex).toInt(),
                    if (statement.isNull(imageUrlIndex)) null else statement.getText(imageUrlIndex),
                    statement.getText(contentUrlIndex),
                    if (statement.isNull(contentExpiryIndex)) null else statement.getLong(contentExpiryIndex),
                    downloadStateFromName(statement.getText(downloadStateIndex)),
                    if (statement.isNull(playedAtIndex)) null else statement.getLong(playedAtIndex),
                    statement.getLong(requiresShuffleIndex) != 0L
                )
            )
        }
        return result
    }

    /**
     * Reads the row the statement is currently on, so the caller must have stepped to it first.
     * Looking columns up by name lets getTotals pass in a result that carries two extra columns.
     */
    private fun readContent(statement: SQLiteStatement): OfflineContentEntity {
        val secondsIndex = getColumnIndexOrThrow(statement, "serverAvailableDurationSeconds")
        return OfflineContentEntity(
            statement.getLong(getColumnIndexOrThrow(statement, "autoOrder")),
            lock.toContentId(statement.getText(getColumnIndexOrThrow(statement, "contentId"))),
            if (statement.isNull(secondsIndex)) null else statement.getLong(secondsIndex),
            statement.getLong(getColumnIndexOrThrow(statement, "refreshInProgress")) != 0L
        )
    }

    /** Runs one write statement; [bindings] fill the placeholders in order. */
    private fun write(sql: String, vararg bindings: Any) {
        // The flags false and true open a writable connection inside a transaction, and use closes
        // the statement even when stepping throws.
        performBlocking(database, false, true) { connection ->
            connection.prepare(sql).use { statement ->
                bindings.forEachIndexed { i, value ->
                    when (value) {
                        is Long -> statement.bindLong(i + 1, value)
                        is Int -> statement.bindLong(i + 1, value.toLong())
                        is Boolean -> statement.bindLong(i + 1, if (value) 1L else 0L)
                        is DownloadState -> statement.bindText(i + 1, downloadStateName(value))
                        is ContentId -> statement.bindText(i + 1, lock.fromContentId(value))
                        else -> statement.bindText(i + 1, value.toString())
                    }
                }
                // A single step runs the statement and its result is not checked, so an UPDATE or
                // DELETE that matches no rows changes nothing and reports nothing.
                statement.step()
            }
        }
    }

    /**
     * Read-only and outside a transaction. bind must fill every placeholder before readTracks
     * steps through the rows.
     */
    private fun queryTracks(sql: String, bind: (SQLiteStatement) -> Unit): List<OfflineTrackEntity> =
        performBlocking(database, true, false) { connection ->
            connection.prepare(sql).use { statement ->
                bind(statement)
                readTracks(statement)
            }
        }

    override fun getTracksExcluding(
        contentId: ContentId,
        limit: Int,
        trackIdsToExclude: Set<Long>,
        playableDownloadState: DownloadState
    ): List<OfflineTrackEntity> {
        val builder = StringBuilder()
        // Returns only tracks that are in the given state, belong to this content, are not
        // excluded and are not awaiting a shuffle, taking the first ones by autoOrder up to limit.
        builder.append("\n        SELECT * FROM OfflineTrackEntity\n        WHERE\n            downloadState = ?\n            AND\n            contentId = ?\n            AND\n            trackId NOT IN (")
        // Appends one ? per excluded id, so the count matches the binding loop below.
        androidx.room.util.appendPlaceholders(builder, trackIdsToExclude.size)
        builder.append(")\n            AND\n            requiresShuffle = 0\n        ORDER BY autoOrder ASC\n        LIMIT ?\n        ")
        return queryTracks(builder.toString()) { statement ->
            statement.bindText(1, downloadStateName(playableDownloadState))
            statement.bindText(2, lock.fromContentId(contentId))
            // Placeholders run 1 for the state, 2 for the content id, then one per excluded id,
            // then the limit. Excluding {7, 9} with limit 5 binds 3 = 7, 4 = 9 and 5 = 5; with an
            // empty set the limit lands at 3.
            var argIndex = 3
            for (trackId in trackIdsToExclude) {
                statement.bindLong(argIndex, trackId)
                argIndex++
            }
            statement.bindLong(argIndex, limit.toLong())
        }
    }

    /**
     * Reads columns by their position in the select list: 0 contentId, 1 trackId, 2
     * durationSeconds.
     */
    override fun getTrackDurations(): List<TrackDuration> =
        performBlocking(database, true, false) { connection ->
            connection.prepare("SELECT contentId, trackId, durationSeconds FROM OfflineTrackEntity").use { statement ->
                val result = ArrayList<TrackDuration>()
                while (statement.step()) {
                    result.add(TrackDuration(lock.toContentId(statement.getText(0)), statement.getLong(1), statement.getLong(2)))
                }
                result
            }
        }

    override fun getAll(): List<OfflineTrackEntity> = queryTracks("SELECT * FROM OfflineTrackEntity") {}

    /**
     * The LEFT JOIN leaves content.contentId NULL for tracks whose contentId has no
     * OfflineContentEntity row, so only those tracks are returned.
     */
    override fun getOrphanedTrackIds(): List<BasicContentScopedTrackId> =
        performBlocking(database, true, false) { connection ->
            connection.prepare(
                "SELECT tracks.contentId AS contentId, tracks.trackId AS trackId FROM OfflineTrackEntity tracks " +
                    "LEFT JOIN OfflineContentEntity content ON tracks.contentId = content.contentId WHERE content.contentId IS NULL"
            ).use { statement ->
                val result = ArrayList<BasicContentScopedTrackId>()
                while (statement.step()) {
                    result.add(BasicContentScopedTrackId(lock.toContentId(statement.getText(0)), statement.getLong(1)))
                }
                result
            }
        }

    /**
     * Same rows as getAll, but suspends the caller instead of blocking its thread.
     */
    override suspend fun getAllSuspending(): List<OfflineTrackEntity> =
        performSuspending(database, true, false) { connection ->
            connection.prepare("SELECT * FROM OfflineTrackEntity").use { readTracks(it) }
        }

    /**
     * Goes through upsertAdapter, so a track whose insert hits a unique-constraint conflict is
     * updated by autoOrder instead.
     */
    override fun insert(offlineTrack: OfflineTrackEntity) {
        performBlocking(database, false, true) { connection -> upsertAdapter.upsert(connection, offlineTrack) }
    }

    override fun updateTracks(offlineTracks: List<OfflineTrackEntity>) {
        // The whole list is upserted in one write transaction; each row is inserted or, on
        // conflict, updated by autoOrder.
        performBlocking(database, false, true) { connection -> upsertAdapter.upsert(connection, offlineTracks) }
    }

    override fun addContentEntry(entry: OfflineContentEntity) {
        // Uses the aborting content insert, so a conflicting entry throws instead of replacing the
        // row.
        performBlocking(database, false, true) { connection -> insertAdapter.insert(connection, entry) }
    }

    override fun getAllEntries(): List<OfflineContentEntity> =
        performBlocking(database, true, false) { connection ->
            connection.prepare("SELECT * FROM OfflineContentEntity").use { statement ->
                val result = ArrayList<OfflineContentEntity>()
                // Maps each row with readContent after stepping to it.
                while (statement.step()) result.add(readContent(statement))
                result
            }
        }

    override fun getAllScopedTrackId(): List<BasicContentScopedTrackId> =
        performBlocking(database, true, false) { connection ->
            connection.prepare("SELECT contentId, trackId FROM OfflineTrackEntity").use { statement ->
                val result = ArrayList<BasicContentScopedTrackId>()
                while (statement.step()) {
                    // Column 0 is contentId and column 1 is trackId, by position in the select
                    // list.
                    result.add(BasicContentScopedTrackId(lock.toContentId(statement.getText(0)), statement.getLong(1)))
                }
                result
            }
        }

    /**
     * Yields each distinct downloadState among the tracks of contentId once, through GROUP BY. A
     * content with no tracks gives an empty list.
     */
    override fun getContentIds(contentId: ContentId): List<DownloadState> =
        performBlocking(database, true, false) { connection ->
            connection.prepare("SELECT downloadState FROM OfflineTrackEntity WHERE contentId = ? GROUP BY downloadState").use { statement ->
                statement.bindText(1, lock.fromContentId(contentId))
                val result = ArrayList<DownloadState>()
                while (statement.step()) result.add(downloadStateFromName(statement.getText(0)))
                result
            }
        }

    /**
     * Returns the first matching row, or null when none matches.
     */
    override fun getTrack(contentId: ContentId, trackId: Long): OfflineTrackEntity? =
        queryTracks("SELECT * FROM OfflineTrackEntity WHERE contentId = ? AND trackId = ?") { statement ->
            statement.bindText(1, lock.fromContentId(contentId))
            statement.bindLong(2, trackId)
        }.firstOrNull()

    /**
     * Returns the tracks of contentId that are in the given state, in autoOrder order.
     */
    override fun getCompletedTracks(contentId: ContentId, downloadState: DownloadState): List<OfflineTrackEntity> =
        queryTracks("SELECT * FROM OfflineTrackEntity WHERE contentId = ? AND downloadState = ? ORDER BY autoOrder ASC") { statement ->
            statement.bindText(1, lock.fromContentId(contentId))
            statement.bindText(2, downloadStateName(downloadState))
        }

    /**
     * Sums durations per contentId in two LEFT JOIN subqueries. playable counts every track in
     * downloadState, and unplayed counts only those whose playedAt is NULL. For example, two
     * tracks in the state, one played at 120 s and one unplayed at 180 s, give 300 and 180.
     */
    override fun getTotals(contentId: ContentId, downloadState: DownloadState): OfflineContentWithPlayableAndUnplayedDuration? =
        performBlocking(database, true, false) { connection ->
            connection.prepare(
                "\n            SELECT\n                OfflineContentEntity.*,\n                playable.durationSeconds AS playableDurationSeconds,\n                unplayed.durationSeconds AS unplayedPlayableDurationSeconds\n            FROM\n                OfflineContentEntity\n                \n                LEFT JOIN (\n                    SELECT\n                        contentId,\n                        IFNULL(SUM(durationSeconds), 0) AS durationSeconds\n                    FROM OfflineTrackEntity\n                    WHERE downloadState = ?\n                    GROUP BY contentId\n                ) AS playable ON OfflineContentEntity.contentId = playable.contentId\n\n                LEFT JOIN (\n                    SELECT\n                        contentId,\n                        IFNULL(SUM(durationSeconds), 0) AS durationSeconds\n                    FROM OfflineTrackEntity\n                    WHERE\n                        downloadState = ?\n                        AND\n                        playedAt IS NULL\n                    GROUP BY contentId\n                ) AS unplayed ON OfflineContentEntity.contentId = unplayed.contentId\n\n            WHERE OfflineContentEntity.contentId = ?\n            GROUP BY OfflineContentEntity.contentId\n            "
            ).use { statement ->
                statement.bindText(1, downloadStateName(downloadState))
                statement.bindText(2, downloadStateName(downloadState))
                statement.bindText(3, lock.fromContentId(contentId))
                // No row means there is no OfflineContentEntity for contentId, so the result is
                // null. A content that has no tracks in the state still yields a row, with NULL in
                // its sum columns from the LEFT JOINs.
                if (statement.step()) {
                    OfflineContentWithPlayableAndUnplayedDuration(
                        readContent(statement),
                        statement.getLong(getColumnIndexOrThrow(statement, "playableDurationSeconds")),
                        statement.getLong(getColumnIndexOrThrow(statement, "unplayedPlayableDurationSeconds"))
                    )
                } else {
                    null
                }
            }
        }

    /**
     * Changes the state of a single track, matched by content id and track id.
     */
    override fun setDownloadState(contentId: ContentId, downloadState: DownloadState, trackId: Long) =
        write("UPDATE OfflineTrackEntity SET downloadState = ? WHERE contentId = ? AND trackId = ?", downloadState, contentId, trackId)

    /**
     * Stores seconds in the content row's serverAvailableDurationSeconds column.
     */
    override fun setPlaybackDuration(contentId: ContentId, seconds: Long) =
        write("UPDATE OfflineContentEntity SET serverAvailableDurationSeconds = ? WHERE contentId = ?", seconds, contentId)

    /**
     * expiryMillis goes into contentExpiry, the same column the TrackInfo constructor fills from
     * the expiry's millis.
     */
    override fun setExpiration(contentId: ContentId, trackId: Long, expiryMillis: Long) =
        write("UPDATE OfflineTrackEntity SET contentExpiry = ? WHERE contentId = ? AND trackId = ?", expiryMillis, contentId, trackId)

    /**
     * Deletes the single track row for contentId and trackId.
     */
    override fun trackAvailable(contentId: ContentId, trackId: Long) =
        write("DELETE FROM OfflineTrackEntity WHERE contentId = ? AND trackId = ?", contentId, trackId)

    override fun deleteTracks(contentId: ContentId, trackIds: List<Long>) {
        val builder = StringBuilder("DELETE FROM OfflineTrackEntity WHERE contentId = ? AND trackId IN (")
        androidx.room.util.appendPlaceholders(builder, trackIds.size)
        // contentId binds at 1 and the ids bind from 2 on: deleteTracks(c, [4, 8]) binds 2 = 4 and
        // 3 = 8. The boxed Long values take write's bindLong branch.
        write(builder.append(")").toString(), contentId, *trackIds.toTypedArray())
    }

    /**
     * Removes every track of contentId but leaves the OfflineContentEntity row in place.
     */
    override fun deleteContentTracks(contentId: ContentId) =
        write("DELETE FROM OfflineTrackEntity WHERE contentId = ?", contentId)

    /**
     * Removes only the content row, so any tracks it had then show up in getOrphanedTrackIds.
     */
    override fun deleteContentEntry(contentId: ContentId) =
        write("DELETE FROM OfflineContentEntity WHERE contentId = ?", contentId)

    /**
     * With no bindings, write runs the SQL as given and empties the table.
     */
    override fun deleteAllTracks() = write("DELETE FROM OfflineTrackEntity")

    override fun deleteAllEntries() = write("DELETE FROM OfflineContentEntity")

    /**
     * Runs the interface's default removeContent inside one write transaction; the connection
     * argument is not used.
     */
    override fun removeContent(contentId: ContentId) {
        performBlocking(database, false, true) { super.removeContent(contentId) }
    }

    override fun deleteAll() {
        // Runs the interface's default deleteAll inside one write transaction, in the same way as
        // removeContent.
        performBlocking(database, false, true) { super.deleteAll() }
    }

    override fun insertTracks(offlineTracks: List<OfflineTrackEntity>) {
        // Inserts the list in one write transaction with the aborting adapter. A conflicting row
        // throws, and Room rolls back the rows already inserted in that call.
        performBlocking(database, false, true) { connection ->
            changeListener.insert(connection, offlineTracks)
        }
    }

    override fun queryTracksByContentAndStates(contentId: ContentId, matchingDownloadStates: Set<DownloadState>): List<ContentKey> {
        val builder = StringBuilder()
        // contentId binds at 1 and each state binds from 2 on. The states {QUEUED, FAILED} bind 2
        // = QUEUED and 3 = FAILED, which matches the one placeholder per state appended below.
        builder.append("\n        SELECT contentId, trackId\n        FROM OfflineTrackEntity\n        WHERE\n            contentId = ?\n            AND\n            downloadState IN (")
        androidx.room.util.appendPlaceholders(builder, matchingDownloadStates.size)
        val sql = builder.append(")").append("\n").append("        ").toString()
        return performBlocking(database, true, false) { connection ->
            connection.prepare(sql).use { statement ->
                statement.bindText(1, lock.fromContentId(contentId))
                var argIndex = 2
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

    override fun queryTracksByStates(matchingDownloadStates: Set<DownloadState>): List<ContentKey> {
        val builder = StringBuilder()
        // Works like queryTracksByContentAndStates without the content filter, so the states bind
        // from index 1.
        builder.append("\n        SELECT contentId, trackId\n        FROM OfflineTrackEntity\n        WHERE downloadState IN (")
        androidx.room.util.appendPlaceholders(builder, matchingDownloadStates.size)
        val sql = builder.append(")").append("\n").append("        ").toString()
        return performBlocking(database, true, false) { connection ->
            connection.prepare(sql).use { statement ->
                var argIndex = 1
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
     * Stores the flag as 1 or 0 on the content row. TrackShuffleTask clears it through this method
     * when it runs with refreshAfter.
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
