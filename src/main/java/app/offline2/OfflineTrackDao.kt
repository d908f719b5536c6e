/*
 * Room DAO over OfflineTrackEntity rows, each carrying a content id, track id, download state,
 * autoOrder and duration among other columns, and over OfflineContentEntity rows keyed by content
 * id. Reads filter tracks by content, download state or an exclusion list. Writes insert or upsert
 * rows, change one column on the matching rows, or delete by id. getTotals joins both tables to
 * sum durations per content, and deleteAll clears tracks before content rows inside one
 * transaction.
 */
package app.offline2

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Upsert
import app.artwork.ContentId
import app.offline.cleanup.DownloadState
import app.offline.content.ContentKey

@Dao
internal interface OfflineTrackDao {

  /**
   * Tracks of [contentId] in [playableDownloadState] that don't require shuffling, leaving out
   * [trackIdsToExclude], in auto order and at most [limit] of them.
   */
  @Query(
    """
        SELECT * FROM OfflineTrackEntity
        WHERE
            downloadState = :playableDownloadState
            AND
            contentId = :contentId
            AND
            trackId NOT IN (:trackIdsToExclude)
            AND
            requiresShuffle = 0
        ORDER BY autoOrder ASC
        LIMIT :limit
        """
  )
  /**
   * Room expands trackIdsToExclude into the IN list. With the COMPLETED default, limit 3 and
   * exclusions {5}, it returns the first three completed tracks that don't need shuffling, other
   * than 5, by autoOrder. In SQLite a negative limit sets no cap.
   */
  fun getTracksExcluding(
    contentId: ContentId,
    limit: Int,
    trackIdsToExclude: Set<Long>,
    playableDownloadState: DownloadState = DownloadState.COMPLETED
  ): List<OfflineTrackEntity>

  @Query(
    """
            SELECT
                contentId,
                trackId,
                durationSeconds
            FROM
                OfflineTrackEntity
        """
  )
  /**
   * Reads only three columns of every track, which Room maps onto TrackDuration by name.
   */
  fun getTrackDurations(): List<TrackDuration>

  /**
   * The non-suspend queries here run on the caller's thread; getAllSuspending issues this same
   * query as a suspend call.
   */
  @Query("SELECT * FROM OfflineTrackEntity")
  fun getAll(): List<OfflineTrackEntity>

  /** Tracks whose content has no [OfflineContentEntity] row left. */
  @Query(
    """
        SELECT
            tracks.contentId AS contentId,
            tracks.trackId AS trackId
        FROM
            OfflineTrackEntity tracks
            LEFT JOIN
            OfflineContentEntity content ON
                tracks.contentId = content.contentId
        WHERE
            content.contentId IS NULL
        """
  )
  fun getOrphanedTrackIds(): List<BasicContentScopedTrackId>

  @Query("SELECT * FROM OfflineTrackEntity")
  suspend fun getAllSuspending(): List<OfflineTrackEntity>
  /**
   * Room's default ABORT strategy applies, so a row that clashes with a stored key throws, and the
   * list insert is rolled back.
   */
  @Insert
  fun insertTracks(offlineTracks: List<OfflineTrackEntity>)

  /** Inserts the track, or updates the stored row with the same autoOrder. */
  @Upsert
  fun insert(offlineTrack: OfflineTrackEntity)

  /** Updates the stored rows with the same autoOrder. */
  @Upsert
  fun updateTracks(offlineTracks: List<OfflineTrackEntity>)

  @Insert
  fun addContentEntry(entry: OfflineContentEntity)

  @Query("SELECT * FROM OfflineContentEntity")
  fun getAllEntries(): List<OfflineContentEntity>

  /**
   * Every track's id pair, with no filter; getOrphanedTrackIds returns the subset that has no
   * content row.
   */
  @Query("SELECT contentId, trackId FROM OfflineTrackEntity")
  fun getAllScopedTrackId(): List<BasicContentScopedTrackId>

  /** The distinct download states of the tracks of [contentId]. */
  @Query("SELECT downloadState FROM OfflineTrackEntity WHERE contentId = :contentId GROUP BY downloadState")
  fun getContentIds(contentId: ContentId): List<DownloadState>

  /**
   * Null when no row has this pair; the download state is not checked.
   */
  @Query("SELECT * FROM OfflineTrackEntity WHERE contentId = :contentId AND trackId = :trackId")
  fun getTrack(contentId: ContentId, trackId: Long): OfflineTrackEntity?

  @Query(
    """
        SELECT contentId, trackId
        FROM OfflineTrackEntity
        WHERE
            contentId = :contentId
            AND
            downloadState IN (:matchingDownloadStates)
        """
  )
  /**
   * For example, states {QUEUED, DOWNLOADING} yield the keys of this content's tracks in either
   * state. Only the two id columns are read.
   */
  fun queryTracksByContentAndStates(contentId: ContentId, matchingDownloadStates: Set<DownloadState>): List<ContentKey>

  @Query(
    """
        SELECT contentId, trackId
        FROM OfflineTrackEntity
        WHERE downloadState IN (:matchingDownloadStates)
        """
  )
  fun queryTracksByStates(matchingDownloadStates: Set<DownloadState>): List<ContentKey>

  @Query(
    "SELECT * FROM OfflineTrackEntity WHERE contentId = :contentId AND downloadState = :downloadState ORDER BY autoOrder ASC"
  )
  /**
   * Unlike getTracksExcluding, this keeps tracks that require shuffling and has no limit. The
   * state can be overridden despite the name.
   */
  fun getCompletedTracks(contentId: ContentId, downloadState: DownloadState = DownloadState.COMPLETED): List<OfflineTrackEntity>

  /** The content row with the summed seconds of its tracks in [downloadState], all and unplayed. */
  @Query(
    """
            SELECT
                OfflineContentEntity.*,
                playable.durationSeconds AS playableDurationSeconds,
                unplayed.durationSeconds AS unplayedPlayableDurationSeconds
            FROM
                OfflineContentEntity
                
                LEFT JOIN (
                    SELECT
                        contentId,
                        IFNULL(SUM(durationSeconds), 0) AS durationSeconds
                    FROM OfflineTrackEntity
                    WHERE downloadState = :downloadState
                    GROUP BY contentId
                ) AS playable ON OfflineContentEntity.contentId = playable.contentId

                LEFT JOIN (
                    SELECT
                        contentId,
                        IFNULL(SUM(durationSeconds), 0) AS durationSeconds
                    FROM OfflineTrackEntity
                    WHERE
                        downloadState = :downloadState
                        AND
                        playedAt IS NULL
                    GROUP BY contentId
                ) AS unplayed ON OfflineContentEntity.contentId = unplayed.contentId

            WHERE OfflineContentEntity.contentId = :contentId
            GROUP BY OfflineContentEntity.contentId
            """
  )
  /**
   * Each subquery sums durations per contentId over tracks in downloadState, and the second counts
   * only tracks with no playedAt. The left joins keep the content row when no track qualifies; its
   * sum columns then come back NULL, since IFNULL acts only inside groups that exist. For example,
   * completed tracks of 120 s unplayed and 60 s played give playable 180 and unplayed 120. With no
   * content row for contentId, the result is null.
   */
  fun getTotals(contentId: ContentId, downloadState: DownloadState = DownloadState.COMPLETED): OfflineContentWithPlayableAndUnplayedDuration?

  @Query("UPDATE OfflineTrackEntity SET downloadState = :downloadState WHERE contentId = :contentId AND trackId = :trackId")
  fun setDownloadState(contentId: ContentId, downloadState: DownloadState, trackId: Long)

  /**
   * Writes serverAvailableDurationSeconds on the content row, not on any track column.
   */
  @Query("UPDATE OfflineContentEntity SET serverAvailableDurationSeconds = :seconds WHERE contentId = :contentId")
  fun setPlaybackDuration(contentId: ContentId, seconds: Long)

  @Query("UPDATE OfflineTrackEntity SET contentExpiry = :expiryMillis WHERE contentId = :contentId AND trackId = :trackId")
  fun setExpiration(contentId: ContentId, trackId: Long, expiryMillis: Long)

  @Query("UPDATE OfflineContentEntity SET refreshInProgress = :refreshInProgress WHERE contentId = :contentId")
  fun setRefreshInProgress(contentId: ContentId, refreshInProgress: Boolean)

  /** Drops the row of a track whose download is gone. */
  @Query("DELETE FROM OfflineTrackEntity WHERE contentId = :contentId AND trackId = :trackId")
  fun trackAvailable(contentId: ContentId, trackId: Long)

  /**
   * Ids in trackIds with no row are skipped, and only rows under contentId are touched.
   */
  @Query("DELETE FROM OfflineTrackEntity WHERE contentId = :contentId AND trackId IN (:trackIds)")
  fun deleteTracks(contentId: ContentId, trackIds: List<Long>)

  @Query("DELETE FROM OfflineTrackEntity WHERE contentId = :contentId")
  fun deleteContentTracks(contentId: ContentId)

  @Query("DELETE FROM OfflineContentEntity WHERE contentId = :contentId")
  fun deleteContentEntry(contentId: ContentId)

  @Query("DELETE FROM OfflineTrackEntity")
  fun deleteAllTracks()

  @Query("DELETE FROM OfflineContentEntity")
  fun deleteAllEntries()

  /** The content row; its tracks stay, orphaned, until their downloads are removed with them. */
  @Transaction
  fun removeContent(contentId: ContentId) {
    // Track rows are untouched, so getOrphanedTrackIds lists them after this runs.
    deleteContentEntry(contentId)
  }

  @Transaction
  fun deleteAll() {
    // Both deletes share the transaction, so an exception in either one rolls back the pair.
    deleteAllTracks()
    deleteAllEntries()
  }
}
