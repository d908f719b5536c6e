package app.offline2

import androidx.room.Dao
import androidx.room.Query
import app.artwork.ContentId
import app.offline.cleanup.DownloadState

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
   * Only COMPLETED tracks are returned unless another state is passed. Tracks that require
   * shuffling are never returned.
   */
  fun getTracksExcluding(
    contentId: ContentId,
    limit: Int,
    trackIdsToExclude: Set<Long>,
    playableDownloadState: DownloadState = DownloadState.COMPLETED
  ): List<OfflineTrackEntity>

  /**
   * The selected column names must match the TrackDuration properties so Room can map each row.
   */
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
  fun getTrackDurations(): List<TrackDuration>

  /**
   * This blocking query must not run on the main thread.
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
  /**
   * The LEFT JOIN leaves content columns null when there is no content row, so the IS NULL check
   * keeps only orphaned tracks.
   */
  fun getOrphanedTrackIds(): List<BasicContentScopedTrackId>

  @Query("SELECT * FROM OfflineTrackEntity")
  suspend fun getAllSuspending(): List<OfflineTrackEntity>
}
