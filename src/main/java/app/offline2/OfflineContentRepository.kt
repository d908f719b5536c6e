package app.offline2

import app.artwork.ContentId
import app.offline.cleanup.DownloadState
import app.offline.content.ContentKey
import app.offline.content.TrackInfo
import app.offline.transactions.ReplaceEntriesBlock
import app.ui.controller.RemoveTracksBlock
import com.obrezo.framework.storage.offlineListening.OfflineContentDatabase
import kotlinx.coroutines.sync.Mutex
import org.joda.time.DateTime
import org.joda.time.Duration

/**
 * Every public method below locks `mutex` itself, and `Mutex` is not reentrant, so code already
 * holding the lock must not call them.
 */
public class OfflineContentRepository(
    db: OfflineContentDatabase
) {
    public val database = db
    public val dao = database.offlineContentDao

    // Serializes every read and write of the offline content tables.
    public val mutex = Mutex()

    public suspend fun addTrack(
        contentId: ContentId,
        trackInfo: TrackInfo,
        downloadState: DownloadState
    ): OfflineTrackEntity {
        // The unlock sits in `finally` so a failing DAO call still releases the lock; otherwise
        // every later caller would suspend forever.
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
            // The block gets this repository while the lock is held, so any locking method it
            // calls on it would suspend forever.
            database.v(RemoveTracksBlock(this, contentId, tracks, 14))
        } finally {
            mutex.unlock()
        }
    }

    public suspend fun replaceEntries(
        contentIds: ArrayList<ContentId>,
        tracks: ArrayList<OfflineTrackEntity>,
        entries: ArrayList<OfflineContentEntity>
    ) {
        mutex.lock()
        try {
            database.v(ReplaceEntriesBlock(contentIds, tracks, this, entries, 3))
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
            dao.addContentEntry(OfflineContentEntity(0L, contentId, null, false))
        } finally {
            mutex.unlock()
        }
    }

    public suspend fun getAllEntries(): List<OfflineContentEntity> {
        mutex.lock()
        try {
            return dao.getAllEntries()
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

    public suspend fun getContentIds(contentId: ContentId): Any? {
        mutex.lock()
        try {
            return lx.b0_2.h0(dao.getContentIds(contentId))
        } finally {
            mutex.unlock()
        }
    }

    public suspend fun getContentStates(
        contentId: ContentId,
        min: Int,
        excluded: Set<DownloadState>
    ): List<OfflineTrackEntity> {
        mutex.lock()
        try {
            return dao.getContentStates(contentId, min, excluded)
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
            // A null `contentId` queries tracks across all content instead of one item.
            return (contentId?.let {
                dao.getContentTracksInStates(it, downloadStates)
            } ?: dao.getTracksInStates(downloadStates)).map { ContentKey(it.contentId, it.trackId) }
        } finally {
            mutex.unlock()
        }
    }

    /**
     * No lock here: `getTracksByState` takes it, and locking twice would deadlock the
     * non-reentrant mutex. The same applies to the other thin wrappers below.
     */
    public suspend fun getCompletedIds(contentId: ContentId?): List<Long> {
        return getTracksByState(setOf(DownloadState.COMPLETED), contentId).map { it.trackId }
    }

    public suspend fun getDownloadedIds(contentId: ContentId?): List<Long> {
        return getTracksByState(OfflineContentDao.downloadedStates, contentId).map { it.trackId }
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
            // Returns null when the DAO has no totals for this content. The first value is the
            // playable total and the second the unplayed part, both read as whole seconds, so 300
            // becomes a 5-minute `Duration`.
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
            // Stored as whole seconds, and `standardSeconds` drops the remainder, so 90.9 s is
            // saved as 90.
            dao.setPlaybackDuration(contentId, duration.standardSeconds)
        } finally {
            mutex.unlock()
        }
    }

    public suspend fun setExpiration(contentId: ContentId, trackId: Long, replaceDate: DateTime) {
        mutex.lock()
        try {
            // Persisted as epoch milliseconds, losing the `DateTime` time zone.
            dao.setExpiration(contentId, trackId, replaceDate.millis)
        } finally {
            mutex.unlock()
        }
    }

    public suspend fun setAvailable(contentId: ContentId, value: Boolean) {
        mutex.lock()
        try {
            database.v(TrackShuffleTask(this, contentId, value))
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
}
