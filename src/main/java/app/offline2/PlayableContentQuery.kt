/*
 * Reads every row of a caller-supplied SELECT into DevSyncableContentRaw values. Placeholders are
 * bound in this order: a download state name, then one name for each entry in states, then the
 * same download state again. The SQL text is prepared as given, so it must contain exactly
 * stateCount + 2 placeholders in that order and must select the five named columns. Rows are
 * returned in the order the query yields them, and an empty result gives an empty list.
 */
package app.offline2

import androidx.sqlite.SQLiteConnection
import androidx.sqlite.SQLiteStatement
import app.artwork.ContentId as SyncableContentId
import app.common2.MapConverter
import app.offline.cleanup.DownloadState
import androidx.room.util.getColumnIndexOrThrow

/**
 * stateCount is expected to equal the size of states, because it decides where the trailing
 * placeholder lands after the loop.
 */
internal class PlayableContentQuery(
    val sql: String,
    val converter: OfflineTrackRepository,
    val downloadState: DownloadState,
    val states: Set<DownloadState>,
    val stateCount: Int
) : Function1<SQLiteConnection, List<DevSyncableContentRaw>> {
    override fun invoke(_connection: SQLiteConnection): List<DevSyncableContentRaw> {
        val _stmt: SQLiteStatement = _connection.prepare(sql)
        try {
            var _argIndex: Int = 1
            _stmt.bindText(_argIndex, OfflineTrackRepository.downloadStateName(downloadState))
            _argIndex = 2
            for (_item: DownloadState in states) {
                _stmt.bindText(_argIndex, OfflineTrackRepository.downloadStateName(_item))
                _argIndex++
            }
            // With two states, the loop fills placeholders 2 and 3, and the second download state
            // binding goes to 2 + 2 = 4.
            _argIndex = 2 + stateCount
            _stmt.bindText(_argIndex, OfflineTrackRepository.downloadStateName(downloadState))

            val _columnIndexOfContentId: Int = getColumnIndexOrThrow(_stmt, "contentId")
            val _columnIndexOfServerAvailableDurationSeconds: Int =
                    getColumnIndexOrThrow(_stmt, "serverAvailableDurationSeconds")
            val _columnIndexOfPlayableDurationSeconds: Int = getColumnIndexOrThrow(_stmt,
                    "playableDurationSeconds")
            val _columnIndexOfEventualUnplayedDurationSeconds: Int =
                    getColumnIndexOrThrow(_stmt, "eventualUnplayedDurationSeconds")
            val _columnIndexOfUnplayedPlayableDurationSeconds: Int =
                    getColumnIndexOrThrow(_stmt, "unplayedPlayableDurationSeconds")
            val _result: MutableList<DevSyncableContentRaw> = mutableListOf()
            while (_stmt.step()) {
                val _item_1: DevSyncableContentRaw
                val _tmpContentId: SyncableContentId
                val _tmp: SyncableContentId?
                _tmp = MapConverter.contentIdFromString(_stmt.getText(_columnIndexOfContentId))
                // A content id text that the converter cannot parse stops the whole read with an
                // IllegalStateException, discarding rows already collected.
                if (_tmp == null) {
                    error("Expected NON-NULL 'com.obrezo.domain.playback.types.SyncableContentId', but it was NULL.")
                } else {
                    _tmpContentId = _tmp
                }
                val _tmp_1: Long?
                if (_stmt.isNull(_columnIndexOfServerAvailableDurationSeconds)) {
                    _tmp_1 = null
                } else {
                    _tmp_1 = _stmt.getLong(_columnIndexOfServerAvailableDurationSeconds)
                }
                val _tmpServerAvailableDurationSeconds: Long?
                _tmpServerAvailableDurationSeconds = _tmp_1
                val _tmpPlayableDurationSeconds: Long
                _tmpPlayableDurationSeconds = _stmt.getLong(_columnIndexOfPlayableDurationSeconds)
                val _tmpEventualUnplayedDurationSeconds: Long
                _tmpEventualUnplayedDurationSeconds = _stmt.getLong(_columnIndexOfEventualUnplayedDurationSeconds)
                val _tmpUnplayedPlayableDurationSeconds: Long
                _tmpUnplayedPlayableDurationSeconds = _stmt.getLong(_columnIndexOfUnplayedPlayableDurationSeconds)
                _item_1 =
                        DevSyncableContentRaw(_tmpContentId,_tmpServerAvailableDurationSeconds,_tmpPlayableDurationSeconds,_tmpEventualUnplayedDurationSeconds,_tmpUnplayedPlayableDurationSeconds)
                _result.add(_item_1)
            }
            return _result
        } finally {
            // The statement is closed even when binding, column lookup or conversion throws.
            _stmt.close()
        }
    }
}
