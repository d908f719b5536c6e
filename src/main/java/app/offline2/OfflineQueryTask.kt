/*
 * Runs one prepared statement against a SQLiteConnection and returns its result. The result type
 * depends on mode: an OfflineTrackEntity or null for 0, Unit for 1 and DownloadProgressDurations
 * otherwise, so callers must cast according to the mode they built. key is cast to a content id
 * for modes 0 and 1 and to a DownloadState otherwise, and durationSeconds supplies the numeric
 * argument of each statement. Every branch closes its statement in a finally block, so a failed
 * bind or read still releases it.
 */
package app.offline2

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.artwork.ContentId as SyncableContentId
import com.obrezo.framework.storage.offlineListening.DownloadProgressDurations
import app.common2.MapConverter
import app.offline.cleanup.DownloadState
import androidx.room.util.getColumnIndexOrThrow

/**
 * Offline storage statement chosen by [mode]: 0 reads one track of a content, 1 stores the
 * server available duration of a content, any other value reads the overall download progress.
 */
class OfflineQueryTask(
    val durationSeconds: Long,
    val converter: OfflineTrackRepository,
    val key: Any,
    val mode: Int,
) : Function1<SQLiteConnection, Any?> {

    /**
     * Builds a mode 0 instance, taking the arguments in a different order than the primary
     * constructor.
     */
    constructor(
        converter: OfflineTrackRepository,
        key: SyncableContentId,
        durationSeconds: Long,
    ) : this(durationSeconds, converter, key, 0)

    override fun invoke(_connection: SQLiteConnection): Any? {
        when (mode) {
            0 -> {
                val contentId = key as SyncableContentId
                val _stmt: SQLiteStatement = _connection.prepare("\n        SELECT * FROM OfflineTrackEntity WHERE contentId = ? AND trackId = ?\n        ")
                try {
                  var _argIndex: Int = 1
                  _stmt.bindText(_argIndex, MapConverter.contentIdToString(contentId))
                  _argIndex = 2
                  _stmt.bindLong(_argIndex, durationSeconds)
                  // Column positions are looked up by name once before stepping; a missing column
                  // throws rather than reading the wrong field.
                  val _columnIndexOfAutoOrder: Int = getColumnIndexOrThrow(_stmt, "autoOrder")
                  val _columnIndexOfContentId: Int = getColumnIndexOrThrow(_stmt, "contentId")
                  val _columnIndexOfTrackId: Int = getColumnIndexOrThrow(_stmt, "trackId")
                  val _columnIndexOfArtist: Int = getColumnIndexOrThrow(_stmt, "artist")
                  val _columnIndexOfTitle: Int = getColumnIndexOrThrow(_stmt, "title")
                  val _columnIndexOfDurationSeconds: Int = getColumnIndexOrThrow(_stmt, "durationSeconds")
                  val _columnIndexOfImageUrl: Int = getColumnIndexOrThrow(_stmt, "imageUrl")
                  val _columnIndexOfContentUrl: Int = getColumnIndexOrThrow(_stmt, "contentUrl")
                  val _columnIndexOfContentExpiry: Int = getColumnIndexOrThrow(_stmt, "contentExpiry")
                  val _columnIndexOfDownloadState: Int = getColumnIndexOrThrow(_stmt, "downloadState")
                  val _columnIndexOfPlayedAt: Int = getColumnIndexOrThrow(_stmt, "playedAt")
                  val _columnIndexOfRequiresShuffle: Int = getColumnIndexOrThrow(_stmt, "requiresShuffle")
                  val _result: OfflineTrackEntity?
                  if (_stmt.step()) {
                    val _tmpAutoOrder: Long
                    _tmpAutoOrder = _stmt.getLong(_columnIndexOfAutoOrder)
                    val _tmpContentId: SyncableContentId
                    val _tmp: SyncableContentId?
                    _tmp = MapConverter.contentIdFromString(_stmt.getText(_columnIndexOfContentId))
                    // A stored content id that the converter cannot parse aborts the read with an
                    // IllegalStateException.
                    if (_tmp == null) {
                      error("Expected NON-NULL 'com.obrezo.domain.playback.types.SyncableContentId', but it was NULL.")
                    } else {
                      _tmpContentId = _tmp
                    }
                    val _tmpTrackId: Long
                    _tmpTrackId = _stmt.getLong(_columnIndexOfTrackId)
                    val _tmpArtist: String?
                    if (_stmt.isNull(_columnIndexOfArtist)) {
                      _tmpArtist = null
                    } else {
                      _tmpArtist = _stmt.getText(_columnIndexOfArtist)
                    }
                    val _tmpTitle: String?
                    if (_stmt.isNull(_columnIndexOfTitle)) {
                      _tmpTitle = null
                    } else {
                      _tmpTitle = _stmt.getText(_columnIndexOfTitle)
                    }
                    val _tmpDurationSeconds: Int
                    // The column is read as Long and narrowed to Int, so only values within the
                    // Int range come through unchanged.
                    _tmpDurationSeconds = _stmt.getLong(_columnIndexOfDurationSeconds).toInt()
                    val _tmpImageUrl: String?
                    if (_stmt.isNull(_columnIndexOfImageUrl)) {
                      _tmpImageUrl = null
                    } else {
                      _tmpImageUrl = _stmt.getText(_columnIndexOfImageUrl)
                    }
                    val _tmpContentUrl: String
                    _tmpContentUrl = _stmt.getText(_columnIndexOfContentUrl)
                    val _tmpContentExpiry: Long?
                    if (_stmt.isNull(_columnIndexOfContentExpiry)) {
                      _tmpContentExpiry = null
                    } else {
                      _tmpContentExpiry = _stmt.getLong(_columnIndexOfContentExpiry)
                    }
                    val _tmpDownloadState: DownloadState
                    val _tmp_1: String
                    _tmp_1 = _stmt.getText(_columnIndexOfDownloadState)
                    // The state is stored as its name and mapped back through the repository,
                    // mirroring downloadStateName used when writing.
                    _tmpDownloadState = OfflineTrackRepository.downloadStateFromName(_tmp_1)
                    val _tmpPlayedAt: Long?
                    if (_stmt.isNull(_columnIndexOfPlayedAt)) {
                      _tmpPlayedAt = null
                    } else {
                      _tmpPlayedAt = _stmt.getLong(_columnIndexOfPlayedAt)
                    }
                    val _tmpRequiresShuffle: Boolean
                    val _tmp_2: Int
                    _tmp_2 = _stmt.getLong(_columnIndexOfRequiresShuffle).toInt()
                    // Any nonzero stored value counts as true.
                    _tmpRequiresShuffle = _tmp_2 != 0
                    _result =
                        OfflineTrackEntity(_tmpAutoOrder,_tmpContentId,_tmpTrackId,_tmpArtist,_tmpTitle,_tmpDurationSeconds,_tmpImageUrl,_tmpContentUrl,_tmpContentExpiry,_tmpDownloadState,_tmpPlayedAt,_tmpRequiresShuffle)
                  } else {
                    _result = null
                  }
                  // The return inside try still runs the finally block, so the statement is closed
                  // before the entity reaches the caller.
                  return _result
                } finally {
                  _stmt.close()
                }
            }
            1 -> {
                val contentId = key as SyncableContentId
                val _stmt: SQLiteStatement = _connection.prepare("\n        UPDATE OfflineContentEntity\n        SET serverAvailableDurationSeconds = ?\n        WHERE contentId = ?\n        ")
                try {
                  _stmt.bindLong(1, durationSeconds)
                  _stmt.bindText(2, MapConverter.contentIdToString(contentId))
                  // A single step executes the update; if no row has this content id nothing
                  // changes, and Unit is still returned.
                  _stmt.step()
                } finally {
                  _stmt.close()
                }
                // Unit is returned only after the statement has been stepped and closed.
                return Unit
            }
            else -> {
                val downloadState = key as DownloadState
                // The playable side sums, for each content, the unplayed tracks in the given
                // state, caps that sum at the limit and adds the capped values. The target side
                // adds each content's server available duration, or the limit when that is null,
                // also capped at the limit. With a limit of 3600, content A with 5000 unplayed and
                // 7200 available seconds and content B with 1200 unplayed seconds and no available
                // value give playable 3600 + 1200 = 4800 and target 3600 + 3600 = 7200.
                val _stmt: SQLiteStatement = _connection.prepare("\n            SELECT\n                playable.durationSeconds AS overallPlayableUnplayedDurationSeconds,\n                target.durationSeconds AS overallTargetDurationSeconds\n            FROM\n                (\n                    SELECT\n                        IFNULL(SUM(durationSeconds), 0) AS durationSeconds\n                    FROM (\n                        SELECT\n                            -- limit to config'd target for purpose of progress reporting\n                            MIN(\n                                IFNULL(SUM(durationSeconds), 0),\n                                ?\n                            ) AS durationSeconds\n                        FROM OfflineTrackEntity\n                        WHERE\n                            downloadState = ?\n                            AND\n                            playedAt IS NULL\n                        GROUP BY contentId\n                    )\n                ) as playable\n\n                LEFT JOIN\n                    (\n                        SELECT\n                            IFNULL(\n                                SUM(\n                                    MIN(\n                                        ?,\n                                        IFNULL(serverAvailableDurationSeconds,?)\n                                    )\n                                ),\n                                0\n                            ) AS durationSeconds\n                        FROM\n                            OfflineContentEntity\n                    ) as target\n                ")
                try {
                  // the same limit caps each content's playable and target duration
                  _stmt.bindLong(1, durationSeconds)
                  // Placeholder 2 is the state name, compared with the downloadState text that
                  // OfflineEntityWriter writes.
                  _stmt.bindText(2, OfflineTrackRepository.downloadStateName(downloadState))
                  _stmt.bindLong(3, durationSeconds)
                  _stmt.bindLong(4, durationSeconds)
                  // Both sides are aggregates without GROUP BY at the outer level and are wrapped
                  // in IFNULL, so one row of zeros is expected even for empty tables; this guards
                  // against no row coming back.
                  if (!_stmt.step()) {
                    error("The query result was empty, but expected a single row to return a NON-NULL object of type <com.obrezo.framework.storage.offlineListening.DownloadProgressDurations>.")
                  }
                  // The columns are read by position, 0 for the playable total and 1 for the
                  // target, matching the SELECT order.
                  val _tmpOverallPlayableUnplayedDurationSeconds: Long = _stmt.getLong(0)
                  val _tmpOverallTargetDurationSeconds: Long = _stmt.getLong(1)
                  return DownloadProgressDurations(_tmpOverallPlayableUnplayedDurationSeconds, _tmpOverallTargetDurationSeconds)
                } finally {
                  _stmt.close()
                }
            }
        }
    }
}
