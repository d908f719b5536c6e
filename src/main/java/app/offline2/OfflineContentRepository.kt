/*
 * Wraps an offline content database behind suspend methods that store tracks, their download
 * states, expirations and durations for each content item, and read them back. Nearly every method
 * takes the shared mutex, makes one or more dao calls, and releases the mutex in a finally block,
 * so an exception from the dao cannot leave it locked. Multi-step writes also run inside a
 * database transaction. The mutex orders callers, while the transaction groups the rows they
 * change. The four id helpers take no lock themselves and reach the dao only through
 * getTracksByState.
 */
package app.offline2

import app.artwork.ContentId
import app.offline.cleanup.DownloadState
import app.offline.content.ContentKey
import app.offline.content.TrackInfo
import com.obrezo.framework.storage.offlineListening.OfflineContentDatabase
import kotlinx.coroutines.sync.Mutex
import org.joda.time.DateTime
import org.joda.time.Duration

public class OfflineContentRepository(
    db: OfflineContentDatabase
) {
    public val database = db
    /**
     * Read once from database when the repository is built, so every method uses this same dao
     * instance.
     */
    internal val dao = database.offlineContentDao

    // Serializes every read and write of the offline content tables.
    public val mutex = Mutex()

    /**
     * Returns the entity built here, not a row read back from the database after the insert.
     */
    public suspend fun addTrack(
        contentId: ContentId,
        trackInfo: TrackInfo,
        downloadState: DownloadState
    ): OfflineTrackEntity {
        mutex.lock()
        try {
            val offlineTrack = OfflineTrackEntity(trackInfo, contentId, downloadState)
            dao.insert(offlineTrack)
            return offlineTrack
        } finally {
            mutex.unlock()
        }
    }

    public suspend fun removeTracks(contentId: ContentId, tracks: ArrayList<Long>) {
        mutex.lock()
        try {
            // Runs the delete inside a transaction, so the tracks for this content are removed as
            // one group.
            database.runInTransaction { dao.deleteTracks(contentId, tracks) }
        } finally {
            mutex.unlock()
        }
    }

    public suspend fun replaceEntries(
        update: List<OfflineTrackEntity>,
        add: List<OfflineTrackEntity>,
        delete: List<ContentKey>
    ) {
        mutex.lock()
        try {
            // The update, the insert and then one dao call per delete key run in that order inside
            // a single transaction.
            database.runInTransaction {
                dao.updateTracks(update)
                dao.insertTracks(add)
                delete.forEach { dao.trackAvailable(it.contentId, it.trackId) }
            }
        } finally {
            mutex.unlock()
        }
    }

    public suspend fun deleteAll() {
        mutex.lock()
        try {
            dao.deleteAll()
        } finally {
            mutex.unlock()
        }
    }

    public suspend fun removeContent(contentId: ContentId) {
        mutex.lock()
        try {
            dao.removeContent(contentId)
        } finally {
            mutex.unlock()
        }
    }

    public suspend fun addContentEntry(contentId: ContentId) {
        mutex.lock()
        try {
            // Passes 0L as the first field, with null and false for the last two.
            dao.addContentEntry(OfflineContentEntity(0L, contentId, null, false))
        } finally {
            mutex.unlock()
        }
    }

    public suspend fun getAllEntries(): List<OfflineTrackEntity> {
        mutex.lock()
        try {
            return dao.getAllSuspending()
        } finally {
            mutex.unlock()
        }
    }

    public suspend fun getAllTracks(): List<ContentKey> {
        mutex.lock()
        try {
            return dao.getAllScopedTrackId().map { ContentKey(it.contentId, it.trackId) }
        } finally {
            mutex.unlock()
        }
    }

    /**
     * toSet removes duplicates. For example, three COMPLETED tracks and one STOPPED track give a
     * set of two states.
     */
    public suspend fun getContentIds(contentId: ContentId): Set<DownloadState> {
        mutex.lock()
        try {
            return dao.getContentIds(contentId).toSet()
        } finally {
            mutex.unlock()
        }
    }

    public suspend fun getContentStates(
        contentId: ContentId,
        min: Int,
        excluded: Set<Long>
    ): List<OfflineTrackEntity> {
        mutex.lock()
        try {
            return dao.getTracksExcluding(contentId, min, excluded)
        } finally {
            mutex.unlock()
        }
    }

    public suspend fun getTrack(key: ContentKey): OfflineTrackEntity? {
        mutex.lock()
        try {
            return dao.getTrack(key.contentId, key.trackId)
        } finally {
            mutex.unlock()
        }
    }

    public suspend fun getTracksByState(
        downloadStates: Set<DownloadState>,
        contentId: ContentId?
    ): List<ContentKey> {
        mutex.lock()
        try {
            // A null contentId queries tracks across all content. Otherwise the query covers only
            // that content. In both cases each row is reduced to a ContentKey.
            return (contentId?.let {
                dao.queryTracksByContentAndStates(it, downloadStates)
            } ?: dao.queryTracksByStates(downloadStates)).map { ContentKey(it.contentId, it.trackId) }
        } finally {
            mutex.unlock()
        }
    }

    /**
     * Takes no lock itself. A kotlinx Mutex is not reentrant and getTracksByState already locks
     * it, so locking here as well would suspend forever. The same holds for the other id helpers.
     */
    public suspend fun getCompletedIds(contentId: ContentId?): List<Long> {
        return getTracksByState(setOf(DownloadState.COMPLETED), contentId).map { it.trackId }
    }

    public suspend fun getDownloadedIds(contentId: ContentId?): List<Long> {
        return getTracksByState(DownloadStates.inactiveStates, contentId).map { it.trackId }
    }

    public suspend fun getCompletedTracks(contentId: ContentId): List<OfflineTrackEntity> {
        mutex.lock()
        try {
            return dao.getCompletedTracks(contentId)
        } finally {
            mutex.unlock()
        }
    }

    public suspend fun getDurations(contentId: ContentId): Pair<Duration, Duration>? {
        mutex.lock()
        try {
            // Returns null when the dao has no totals for this content. Otherwise it builds the
            // pair (playable, unplayed playable). For example, 3600 and 900 seconds become one
            // hour and fifteen minutes.
            return dao.getTotals(contentId)?.let {
                Duration.standardSeconds(it.playableDurationSeconds) to Duration.standardSeconds(it.unplayedPlayableDurationSeconds)
            }
        } finally {
            mutex.unlock()
        }
    }

    public suspend fun getQueuedIds(contentId: ContentId?): List<Long> {
        return getTracksByState(DownloadStates.activeStates, contentId).map { it.trackId }
    }

    public suspend fun getStoppedIds(contentId: ContentId?): List<Long> {
        return getTracksByState(setOf(DownloadState.STOPPED), contentId).map { it.trackId }
    }

    public suspend fun setDownloadState(key: ContentKey, downloadState: DownloadState) {
        mutex.lock()
        try {
            dao.setDownloadState(key.contentId, downloadState, key.trackId)
        } finally {
            mutex.unlock()
        }
    }

    public suspend fun setPlaybackDuration(contentId: ContentId, duration: Duration) {
        mutex.lock()
        try {
            // Only whole seconds are stored, because standardSeconds truncates. For example, a
            // 1500 ms duration is saved as 1.
            dao.setPlaybackDuration(contentId, duration.standardSeconds)
        } finally {
            mutex.unlock()
        }
    }

    public suspend fun setExpiration(contentId: ContentId, trackId: Long, replaceDate: DateTime) {
        mutex.lock()
        try {
            // The expiration is stored as epoch milliseconds taken from the DateTime.
            dao.setExpiration(contentId, trackId, replaceDate.millis)
        } finally {
            mutex.unlock()
        }
    }

    public suspend fun setAvailable(contentId: ContentId, value: Boolean) {
        mutex.lock()
        try {
            // TrackShuffleTask receives this repository and runs while the mutex is held. Because
            // the mutex is not reentrant, the task must not call a method here that locks it.
            database.runInTransaction(TrackShuffleTask(this, contentId, value))
        } finally {
            mutex.unlock()
        }
    }

    public suspend fun updateTrack(key: ContentKey) {
        mutex.lock()
        try {
            dao.trackAvailable(key.contentId, key.trackId)
        } finally {
            mutex.unlock()
        }
    }

    public suspend fun setRefreshInProgress(contentId: ContentId) {
        mutex.lock()
        try {
            // Only ever sets the flag to true. No method in this class clears it.
            dao.setRefreshInProgress(contentId, true)
        } finally {
            mutex.unlock()
        }
    }
}
