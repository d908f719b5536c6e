/*
 * Reads every row of a caller-supplied SELECT into OfflineContentWithPlayableAndEventualDuration
 * values. Each value holds an OfflineContentEntity built from four stored columns, plus the
 * playable duration, the eventual unplayed duration and the incomplete count. Placeholders are
 * bound as one download state name, then the names in includedStates, then the names in
 * excludedStates, so the SQL must list them in that order. DownloadProgressMapper in mode 0
 * expects a list of these rows.
 */
package app.offline2

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.artwork.ContentId
import app.common2.MapConverter
import app.offline.cleanup.DownloadState
import androidx.room.util.getColumnIndexOrThrow

/**
 * stateCount is expected to equal the size of includedStates, because it fixes where the excluded
 * names begin.
 */
class ProgressRowQuery(
    val sql: String,
  val converter: OfflineTrackRepository,
    val downloadState: DownloadState,
  val includedStates: Set<DownloadState>,
    val stateCount: Int,
  val excludedStates: Set<DownloadState>,
) : Function1<SQLiteConnection, List<OfflineContentWithPlayableAndEventualDuration>> {
    override fun invoke(_connection: SQLiteConnection): List<OfflineContentWithPlayableAndEventualDuration> {
        val _stmt: SQLiteStatement = _connection.prepare(sql)
        try {
            var _argIndex: Int = 1
            _stmt.bindText(_argIndex, OfflineTrackRepository.downloadStateName(downloadState))
          _argIndex = 2
          for (_item: DownloadState in includedStates) {
            _stmt.bindText(_argIndex, OfflineTrackRepository.downloadStateName(_item))
            _argIndex++
          }
          // With three included states filling placeholders 2, 3 and 4, the excluded names start
          // at 2 + 3 = 5 and continue one per state.
          _argIndex = 2 + stateCount
          for (_item_1: DownloadState in excludedStates) {
            _stmt.bindText(_argIndex, OfflineTrackRepository.downloadStateName(_item_1))
            _argIndex++
          }
            // Each column index is resolved by name once, so the query may order its columns
            // freely but must name all seven.
            val _columnIndexOfAutoOrder: Int = getColumnIndexOrThrow(_stmt, "autoOrder")
            val _columnIndexOfContentId: Int = getColumnIndexOrThrow(_stmt, "contentId")
            val _columnIndexOfServerAvailableDurationSeconds: Int =
                    getColumnIndexOrThrow(_stmt, "serverAvailableDurationSeconds")
            val _columnIndexOfRefreshInProgress: Int = getColumnIndexOrThrow(_stmt,
                    "refreshInProgress")
            val _columnIndexOfPlayableDurationSeconds: Int = getColumnIndexOrThrow(_stmt,
                    "playableDurationSeconds")
            val _columnIndexOfEventualUnplayedDurationSeconds: Int =
                    getColumnIndexOrThrow(_stmt, "eventualUnplayedDurationSeconds")
            val _columnIndexOfIncompleteCount: Int = getColumnIndexOrThrow(_stmt, "incompleteCount")
            val _result: MutableList<OfflineContentWithPlayableAndEventualDuration> = mutableListOf()
            while (_stmt.step()) {
                val _item_2: OfflineContentWithPlayableAndEventualDuration
                val _tmpOfflineContent: OfflineContentEntity
                val _tmpAutoOrder: Long
                _tmpAutoOrder = _stmt.getLong(_columnIndexOfAutoOrder)
                val _tmpContentId: ContentId
                val _tmp: ContentId?
                _tmp = MapConverter.contentIdFromString(_stmt.getText(_columnIndexOfContentId))
                // An unparseable content id throws IllegalStateException, and no partial list is
                // returned.
                if (_tmp == null) {
                    error("Expected NON-NULL 'com.obrezo.domain.playback.types.ContentId', but it was NULL.")
                } else {
                    _tmpContentId = _tmp
                }
                val _tmpServerAvailableDurationSeconds: Long?
                if (_stmt.isNull(_columnIndexOfServerAvailableDurationSeconds)) {
                    _tmpServerAvailableDurationSeconds = null
                } else {
                    _tmpServerAvailableDurationSeconds = _stmt.getLong(_columnIndexOfServerAvailableDurationSeconds)
                }
                val _tmpRefreshInProgress: Boolean
                val _tmp_1: Int
                _tmp_1 = _stmt.getLong(_columnIndexOfRefreshInProgress).toInt()
                // refreshInProgress is stored as an integer, and any nonzero value is read as
                // true.
                _tmpRefreshInProgress = _tmp_1 != 0
                // The entity is assembled before the aggregate columns are read and carries only
                // the four stored fields.
                _tmpOfflineContent =
                        OfflineContentEntity(_tmpAutoOrder,_tmpContentId,_tmpServerAvailableDurationSeconds,_tmpRefreshInProgress)
                val _tmpPlayableDurationSeconds: Long
                _tmpPlayableDurationSeconds = _stmt.getLong(_columnIndexOfPlayableDurationSeconds)
                val _tmpEventualUnplayedDurationSeconds: Long
                _tmpEventualUnplayedDurationSeconds = _stmt.getLong(_columnIndexOfEventualUnplayedDurationSeconds)
                val _tmpIncompleteCount: Long
                // DownloadProgressMapper later compares incompleteCount with zero to decide
                // whether a refresh has finished.
                _tmpIncompleteCount = _stmt.getLong(_columnIndexOfIncompleteCount)
                _item_2 =
                        OfflineContentWithPlayableAndEventualDuration(_tmpOfflineContent,_tmpPlayableDurationSeconds,_tmpEventualUnplayedDurationSeconds,_tmpIncompleteCount)
                _result.add(_item_2)
            }
            // An empty result gives an empty list rather than null.
            return _result
        } finally {
            _stmt.close()
        }
    }
}
