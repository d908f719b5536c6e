/*
 * Runs one of several fixed SQL statements against a SQLite connection for a single content id,
 * chosen by the integer kind given at construction. Each call prepares its statement, binds the
 * content id in the string form from MapConverter, steps through the rows and closes the statement
 * before returning. Read kinds map each row into a track entity, a download state or a content
 * summary with summed durations. Write kinds run a DELETE and return Unit. Instances hold no
 * mutable state, so one instance can be invoked repeatedly and will run the same statement each
 * time.
 */
package app.offline2

import androidx.room.util.getColumnIndexOrThrow
import app.artwork.ContentId
import app.common2.MapConverter
import androidx.sqlite.SQLiteConnection
import app.offline.cleanup.DownloadState

/**
 * Runs the offline track or content statement selected by [kind] for [contentId] on a connection.
 */
class OfflineTrackQuery(
  private val dao: OfflineTrackRepository,
  private val contentId: ContentId,
  private val kind: Int
) : (SQLiteConnection) -> Any? {
  /**
   * Result type depends on kind: 0, 4, 6 and 7 return a list of OfflineTrackEntity; 1 and any unlisted
   * kind return a list of DownloadState; 2 returns one
   * OfflineContentWithPlayableAndUnplayedDuration or null; 3, 5 and 8 return Unit. Callers must
   * cast by kind. Every branch closes its statement in finally, even when binding, stepping or row
   * mapping throws.
   */
  override operator fun invoke(connection: SQLiteConnection): Any? {
    // The when is an expression, and each branch's try block is also an expression, so the value
    // left at the end of a try becomes the return value while finally only closes the statement.
    return when (kind) {
      0 -> {
        // Ordering by autoOrder ascending means the returned list follows the stored autoOrder
        // values, smallest first.
        val statement =
          connection.prepare("SELECT * FROM OfflineTrackEntity WHERE contentId = ? ORDER BY autoOrder ASC")
        // Created before the try so that a content id with no rows yields an empty list, not null.
        val result = mutableListOf<OfflineTrackEntity>()
        try {
          // Placeholders are 1-based; the column is compared as text, so the id matches only rows
          // whose stored text equals contentIdToString's output exactly.
          statement.bindText(1, MapConverter.contentIdToString(contentId))
          // Indexes are looked up by name once, before stepping, so the physical column order of
          // SELECT * does not matter; a missing column throws here before any row is read.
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
          // step returns true while a row is available and false once the result is exhausted,
          // which ends the loop.
          while (statement.step()) {
            val autoOrderValue = statement.getLong(autoOrderIndex)
            // If the stored text cannot be converted back to a ContentId, error throws an
            // IllegalStateException; the partly built list is discarded and finally still closes
            // the statement.
            val contentIdValue = MapConverter.contentIdFromString(statement.getText(contentIdIndex))
              ?: error("Expected NON-NULL 'com.obrezo.domain.playback.types.SyncableContentId', but it was NULL.")
            val trackIdValue = statement.getLong(trackIdIndex)
            // Nullable columns are checked with isNull first so that a SQL NULL becomes a Kotlin
            // null, not an empty or zero value.
            val artistValue = if (statement.isNull(artistIndex)) null else statement.getText(artistIndex)
            val titleValue = if (statement.isNull(titleIndex)) null else statement.getText(titleIndex)
            // The column is read as a 64-bit value and narrowed with toInt, which keeps only the
            // low 32 bits.
            val durationSecondsValue = statement.getLong(durationSecondsIndex).toInt()
            val imageUrlValue = if (statement.isNull(imageUrlIndex)) null else statement.getText(imageUrlIndex)
            val contentUrlValue = statement.getText(contentUrlIndex)
            val contentExpiryValue = if (statement.isNull(contentExpiryIndex)) null else statement.getLong(contentExpiryIndex)
            // Download states are stored as names and turned back into DownloadState values
            // through the repository's companion helper.
            val downloadStateValue = OfflineTrackRepository.downloadStateFromName(statement.getText(downloadStateIndex))
            val playedAtValue = if (statement.isNull(playedAtIndex)) null else statement.getLong(playedAtIndex)
            // Stored as an integer flag: 0 gives false, and any other value, such as 1, gives
            // true.
            val requiresShuffleValue = statement.getLong(requiresShuffleIndex).toInt() != 0
            result.add(
              OfflineTrackEntity(
                autoOrder = autoOrderValue,
                contentId = contentIdValue,
                trackId = trackIdValue,
                artist = artistValue,
                title = titleValue,
                durationSeconds = durationSecondsValue,
                imageUrl = imageUrlValue,
                contentUrl = contentUrlValue,
                contentExpiry = contentExpiryValue,
                downloadState = downloadStateValue,
                playedAt = playedAtValue,
                requiresShuffle = requiresShuffleValue
              )
            )
          }
          // Returned as the value of the try expression once every row has been mapped.
          result
        } finally {
          statement.close()
        }
      }
      1 -> {
        // GROUP BY with a single selected column gives each distinct download state of the content
        // once; with no ORDER BY, the order of states is whatever SQLite produces.
        val statement =
          connection.prepare(
            """
              |
              |            SELECT downloadState
              |            FROM OfflineTrackEntity
              |            WHERE contentId = ?
              |            GROUP BY downloadState
              |            
              """.trimMargin()
          )
        val result = mutableListOf<DownloadState>()
        try {
          statement.bindText(1, MapConverter.contentIdToString(contentId))
          while (statement.step()) {
            // Column 0 is the only column in this SELECT.
            result.add(OfflineTrackRepository.downloadStateFromName(statement.getText(0)))
          }
          result
        } finally {
          statement.close()
        }
      }
      2 -> {
        // Both LEFT JOINs keep the content row even when it has no matching tracks; each subquery
        // sums durationSeconds per contentId, one over completed tracks and one over completed
        // tracks with playedAt NULL.
        val statement =
          connection.prepare(
            """
              |
              |            SELECT
              |                OfflineContentEntity.*,
              |                playable.durationSeconds AS playableDurationSeconds,
              |                unplayed.durationSeconds AS unplayedPlayableDurationSeconds
              |            FROM
              |                OfflineContentEntity
              |                
              |                LEFT JOIN (
              |                    SELECT
              |                        contentId,
              |                        IFNULL(SUM(durationSeconds), 0) AS durationSeconds
              |                    FROM OfflineTrackEntity
              |                    WHERE downloadState = ?
              |                    GROUP BY contentId
              |                ) AS playable ON OfflineContentEntity.contentId = playable.contentId
              |
              |                LEFT JOIN (
              |                    SELECT
              |                        contentId,
              |                        IFNULL(SUM(durationSeconds), 0) AS durationSeconds
              |                    FROM OfflineTrackEntity
              |                    WHERE
              |                        downloadState = ?
              |                        AND
              |                        playedAt IS NULL
              |                    GROUP BY contentId
              |                ) AS unplayed ON OfflineContentEntity.contentId = unplayed.contentId
              |
              |            WHERE OfflineContentEntity.contentId = ?
              |            GROUP BY OfflineContentEntity.contentId
              |            
              """.trimMargin()
          )
        try {
          // The three bindings follow placeholder order in the text: the playable subquery's
          // state, the unplayed subquery's state, then the outer WHERE content id.
          statement.bindText(1, OfflineTrackRepository.downloadStateName(DownloadState.COMPLETED))
          statement.bindText(2, OfflineTrackRepository.downloadStateName(DownloadState.COMPLETED))
          statement.bindText(3, MapConverter.contentIdToString(contentId))
          // This contentId comes from OfflineContentEntity.*, because neither joined subquery
          // exposes its own contentId in the outer select list.
          val autoOrderIndex = getColumnIndexOrThrow(statement, "autoOrder")
          val contentIdIndex = getColumnIndexOrThrow(statement, "contentId")
          val serverAvailableDurationIndex = getColumnIndexOrThrow(statement, "serverAvailableDurationSeconds")
          val refreshInProgressIndex = getColumnIndexOrThrow(statement, "refreshInProgress")
          val playableDurationIndex = getColumnIndexOrThrow(statement, "playableDurationSeconds")
          val unplayedPlayableDurationIndex = getColumnIndexOrThrow(statement, "unplayedPlayableDurationSeconds")
          // At most one row is expected, because the outer query filters on one contentId and
          // groups by it, so only the first row is read.
          if (statement.step()) {
            // When a LEFT JOIN finds no completed tracks, the column is NULL, and SQLite's integer
            // read turns that into 0. For example, completed tracks of 120 s (played) and 180 s
            // (unplayed) give 300 playable and 180 unplayed seconds, while no completed tracks
            // give 0 and 0.
            val playableDurationSeconds = statement.getLong(playableDurationIndex)
            val unplayedPlayableDurationSeconds = statement.getLong(unplayedPlayableDurationIndex)
            val content = OfflineContentEntity(
              autoOrder = statement.getLong(autoOrderIndex),
              contentId = MapConverter.contentIdFromString(statement.getText(contentIdIndex))
                ?: error("Expected NON-NULL 'com.obrezo.domain.playback.types.SyncableContentId', but it was NULL.")
              ,
              serverAvailableDurationSeconds = if (statement.isNull(serverAvailableDurationIndex)) null else statement.getLong(serverAvailableDurationIndex),
              refreshInProgress = statement.getLong(refreshInProgressIndex).toInt() != 0
            )
            OfflineContentWithPlayableAndUnplayedDuration(
              offlineContent = content,
              playableDurationSeconds = playableDurationSeconds,
              unplayedPlayableDurationSeconds = unplayedPlayableDurationSeconds
            )
          } else {
            // Returned when there is no OfflineContentEntity row for the id, even if track rows
            // for it exist.
            null
          }
        } finally {
          statement.close()
        }
      }
      // Deletes the content row for the id; when there is no such row, step simply affects nothing
      // and no error is raised.
      3 -> {
        val statement =
          connection.prepare(
            """
              |
              |        DELETE FROM OfflineContentEntity
              |        WHERE contentId = ?
              |        
              """.trimMargin()
          )
        try {
          statement.bindText(1, MapConverter.contentIdToString(contentId))
          // step runs the DELETE; its boolean result is ignored because a DELETE returns no rows.
          statement.step()
        } finally {
          statement.close()
        }
        // Unit is produced after finally, so callers of kinds 3, 5 and 8 receive Unit, not the
        // step result.
        Unit
      }
      // Builds one list from three parts joined with UNION ALL: completed tracks already played,
      // sorted by playedAt ascending; then completed unplayed tracks, sorted by autoOrder
      // descending; then every track whose state is not completed, with no ordering. For example,
      // completed A played at 10, completed B played at 5, completed unplayed C (autoOrder 1) and
      // D (autoOrder 3), and pending E give B, A, D, C, E.
      4 -> {
        val statement =
          connection.prepare(
            """
              |
              |            SELECT * FROM
              |            (
              |                SELECT * FROM OfflineTrackEntity
              |                WHERE
              |                    downloadState = ?
              |                    AND
              |                    contentId = ?
              |                    AND
              |                    playedAt IS NOT NULL
              |                ORDER BY playedAt ASC
              |            )
              |        UNION ALL
              |        SELECT * FROM
              |            (
              |                SELECT * FROM OfflineTrackEntity
              |                WHERE
              |                    downloadState = ?
              |                    AND
              |                    contentId = ?
              |                    AND
              |                    playedAt IS NULL
              |                ORDER BY autoOrder DESC
              |            )
              |        UNION ALL
              |        SELECT * FROM (
              |            SELECT * FROM OfflineTrackEntity
              |            WHERE
              |                contentId = ?
              |                AND
              |                downloadState != ?
              |        )
              |        
              """.trimMargin()
          )
        val result = mutableListOf<OfflineTrackEntity>()
        try {
          // Six placeholders, bound in text order: state and id for the played part, state and id
          // for the unplayed part, then id and excluded state for the remaining part. Swapping any
          // pair would compare a state name against contentId.
          statement.bindText(1, OfflineTrackRepository.downloadStateName(DownloadState.COMPLETED))
          statement.bindText(2, MapConverter.contentIdToString(contentId))
          statement.bindText(3, OfflineTrackRepository.downloadStateName(DownloadState.COMPLETED))
          statement.bindText(4, MapConverter.contentIdToString(contentId))
          statement.bindText(5, MapConverter.contentIdToString(contentId))
          statement.bindText(6, OfflineTrackRepository.downloadStateName(DownloadState.COMPLETED))
          // Names resolve against the UNION result, whose column names come from the first SELECT
          // * over OfflineTrackEntity.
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
          while (statement.step()) {
            val autoOrderValue = statement.getLong(autoOrderIndex)
            val contentIdValue = MapConverter.contentIdFromString(statement.getText(contentIdIndex))
              ?: error("Expected NON-NULL 'com.obrezo.domain.playback.types.SyncableContentId', but it was NULL.")
            val trackIdValue = statement.getLong(trackIdIndex)
            val artistValue = if (statement.isNull(artistIndex)) null else statement.getText(artistIndex)
            val titleValue = if (statement.isNull(titleIndex)) null else statement.getText(titleIndex)
            val durationSecondsValue = statement.getLong(durationSecondsIndex).toInt()
            val imageUrlValue = if (statement.isNull(imageUrlIndex)) null else statement.getText(imageUrlIndex)
            val contentUrlValue = statement.getText(contentUrlIndex)
            val contentExpiryValue = if (statement.isNull(contentExpiryIndex)) null else statement.getLong(contentExpiryIndex)
            val downloadStateValue = OfflineTrackRepository.downloadStateFromName(statement.getText(downloadStateIndex))
            val playedAtValue = if (statement.isNull(playedAtIndex)) null else statement.getLong(playedAtIndex)
            val requiresShuffleValue = statement.getLong(requiresShuffleIndex).toInt() != 0
            result.add(
              OfflineTrackEntity(
                autoOrder = autoOrderValue,
                contentId = contentIdValue,
                trackId = trackIdValue,
                artist = artistValue,
                title = titleValue,
                durationSeconds = durationSecondsValue,
                imageUrl = imageUrlValue,
                contentUrl = contentUrlValue,
                contentExpiry = contentExpiryValue,
                downloadState = downloadStateValue,
                playedAt = playedAtValue,
                requiresShuffle = requiresShuffleValue
              )
            )
          }
          // The list keeps the row order the UNION ALL produced, so callers see the three parts in
          // sequence.
          result
        } finally {
          statement.close()
        }
      }
      // Deletes only the content's tracks that have a playedAt value; unplayed tracks of the same
      // content remain.
      5 -> {
        val statement =
          connection.prepare("DELETE FROM OfflineTrackEntity WHERE contentId = ? AND playedAt IS NOT NULL")
        try {
          statement.bindText(1, MapConverter.contentIdToString(contentId))
          statement.step()
        } finally {
          statement.close()
        }
        Unit
      }
      // Returns exactly the rows that kind 5 would delete; with no ORDER BY, their order is
      // whatever SQLite returns.
      6 -> {
        val statement =
          connection.prepare("SELECT * FROM OfflineTrackEntity WHERE contentId = ? AND playedAt IS NOT NULL")
        val result = mutableListOf<OfflineTrackEntity>()
        try {
          statement.bindText(1, MapConverter.contentIdToString(contentId))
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
          while (statement.step()) {
            val autoOrderValue = statement.getLong(autoOrderIndex)
            val contentIdValue = MapConverter.contentIdFromString(statement.getText(contentIdIndex))
              ?: error("Expected NON-NULL 'com.obrezo.domain.playback.types.SyncableContentId', but it was NULL.")
            val trackIdValue = statement.getLong(trackIdIndex)
            val artistValue = if (statement.isNull(artistIndex)) null else statement.getText(artistIndex)
            val titleValue = if (statement.isNull(titleIndex)) null else statement.getText(titleIndex)
            val durationSecondsValue = statement.getLong(durationSecondsIndex).toInt()
            val imageUrlValue = if (statement.isNull(imageUrlIndex)) null else statement.getText(imageUrlIndex)
            val contentUrlValue = statement.getText(contentUrlIndex)
            val contentExpiryValue = if (statement.isNull(contentExpiryIndex)) null else statement.getLong(contentExpiryIndex)
            val downloadStateValue = OfflineTrackRepository.downloadStateFromName(statement.getText(downloadStateIndex))
            val playedAtValue = if (statement.isNull(playedAtIndex)) null else statement.getLong(playedAtIndex)
            val requiresShuffleValue = statement.getLong(requiresShuffleIndex).toInt() != 0
            result.add(
              OfflineTrackEntity(
                autoOrder = autoOrderValue,
                contentId = contentIdValue,
                trackId = trackIdValue,
                artist = artistValue,
                title = titleValue,
                durationSeconds = durationSecondsValue,
                imageUrl = imageUrlValue,
                contentUrl = contentUrlValue,
                contentExpiry = contentExpiryValue,
                downloadState = downloadStateValue,
                playedAt = playedAtValue,
                requiresShuffle = requiresShuffleValue
              )
            )
          }
          result
        } finally {
          statement.close()
        }
      }
      // Same statement and row mapping as kind 0, so both return the content's tracks ordered by
      // autoOrder ascending.
      7 -> {
        val statement =
          connection.prepare("SELECT * FROM OfflineTrackEntity WHERE contentId = ? ORDER BY autoOrder ASC")
        val result = mutableListOf<OfflineTrackEntity>()
        try {
          statement.bindText(1, MapConverter.contentIdToString(contentId))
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
          while (statement.step()) {
            val autoOrderValue = statement.getLong(autoOrderIndex)
            val contentIdValue = MapConverter.contentIdFromString(statement.getText(contentIdIndex))
              ?: error("Expected NON-NULL 'com.obrezo.domain.playback.types.SyncableContentId', but it was NULL.")
            val trackIdValue = statement.getLong(trackIdIndex)
            val artistValue = if (statement.isNull(artistIndex)) null else statement.getText(artistIndex)
            val titleValue = if (statement.isNull(titleIndex)) null else statement.getText(titleIndex)
            val durationSecondsValue = statement.getLong(durationSecondsIndex).toInt()
            val imageUrlValue = if (statement.isNull(imageUrlIndex)) null else statement.getText(imageUrlIndex)
            val contentUrlValue = statement.getText(contentUrlIndex)
            val contentExpiryValue = if (statement.isNull(contentExpiryIndex)) null else statement.getLong(contentExpiryIndex)
            val downloadStateValue = OfflineTrackRepository.downloadStateFromName(statement.getText(downloadStateIndex))
            val playedAtValue = if (statement.isNull(playedAtIndex)) null else statement.getLong(playedAtIndex)
            val requiresShuffleValue = statement.getLong(requiresShuffleIndex).toInt() != 0
            result.add(
              OfflineTrackEntity(
                autoOrder = autoOrderValue,
                contentId = contentIdValue,
                trackId = trackIdValue,
                artist = artistValue,
                title = titleValue,
                durationSeconds = durationSecondsValue,
                imageUrl = imageUrlValue,
                contentUrl = contentUrlValue,
                contentExpiry = contentExpiryValue,
                downloadState = downloadStateValue,
                playedAt = playedAtValue,
                requiresShuffle = requiresShuffleValue
              )
            )
          }
          result
        } finally {
          statement.close()
        }
      }
      // Removes every track row for the content, whatever its state or playedAt.
      8 -> {
        val statement =
          connection.prepare("DELETE FROM OfflineTrackEntity WHERE contentId = ?")
        try {
          statement.bindText(1, MapConverter.contentIdToString(contentId))
          statement.step()
        } finally {
          statement.close()
        }
        Unit
      }
      else -> {
        // Any kind other than 0 through 8, including negative values, reaches this branch and
        // returns the distinct download states, exactly as kind 1 does.
        val statement =
          connection.prepare(
            """
              |
              |            SELECT downloadState
              |            FROM OfflineTrackEntity
              |            WHERE contentId = ?
              |            GROUP BY downloadState
              |            
              """.trimMargin()
          )
        val result = mutableListOf<DownloadState>()
        try {
          statement.bindText(1, MapConverter.contentIdToString(contentId))
          while (statement.step()) {
            // Reads column 0, the single downloadState column of the grouped select.
            result.add(OfflineTrackRepository.downloadStateFromName(statement.getText(0)))
          }
          result
        } finally {
          statement.close()
        }
      }
    }
  }
}
