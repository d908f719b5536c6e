package app.offline.content

import app.artwork.ContentId
import app.log.TaggedLogger
import app.offline.cleanup.SyncableContent
import app.resolve.Failure
import app.resolve.Result
import app.resolve.Success
import content.LocalContentSource
import content.RemoteContentSource
import downloads.ContentDownloader
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.withContext
import org.joda.time.DateTime
import org.joda.time.Duration

/**
 * Offline content: the content enabled for offline use and its tracks, kept in [store], filled
 * from [remoteSource] and downloaded through [downloadManager].
 */
class ContentRepository(
    val store: LocalContentSource,
    private val remoteSource: RemoteContentSource,
    val downloadManager: ContentDownloader,
) {
    val logger = TaggedLogger("ContentRepository")

    val localDataSource: LocalContentSource get() = store

    fun contentList(): StateFlow<List<SyncableContent>> = store.contentFlow

    /**
     * Asks the server for tracks of [content] up to [targetDuration], less what is already
     * downloaded or queued and not yet played, stores them and starts their downloads.
     */
    suspend fun enqueue(content: SyncableContent, targetDuration: Duration): Result<Unit> {
        val contentId = content.contentId
        val cachedTrackIds = withContext(store.dispatcher) { store.queryTrackMapping(contentId) }
            .map { it.track.id }
            .toSet()
        val missing = targetDuration.minus(content.eventualUnplayedDuration)
        return when (val result = remoteSource.fetchBatch(contentId, missing, cachedTrackIds)) {
            is Failure -> result
            is Success -> {
                val batch = result.value
                // Tracks whose address is not usable are left out of both the store and the
                // downloads.
                val tracks = batch.tracks.mapNotNull { dto -> dto.toTrack()?.let { dto to it } }
                withContext(store.dispatcher) {
                    store.addTracks(
                        contentId,
                        Duration.standardSeconds(batch.serverAvailableDurationSeconds.toLong()),
                        tracks.map { it.second },
                    )
                }
                logger.debug("Queueing ${tracks.size} tracks for $contentId")
                downloadManager.addDownloads(contentId, tracks.map { it.first })
                Success(Unit)
            }
        }
    }

    /**
     * Removes every offline track, downloads and rows; the content stays enabled.
     */
    suspend fun deleteOfflineTracks() {
        removeTracks(withContext(store.dispatcher) { store.getTracks() }.map { it.toContentKey() })
    }

    /**
     * Removes the tracks whose content expiry has come; a track without an expiry stays.
     */
    suspend fun onExpiredCheck() {
        val now = DateTime.now().millis
        val expired = withContext(store.dispatcher) { store.getTracks() }
            .filter { track -> track.contentExpiry?.let { it <= now } ?: false }
        if (expired.isEmpty()) return
        logger.info("Removing ${expired.size} expired offline tracks")
        removeTracks(expired.map { it.toContentKey() })
    }

    /**
     * Back online: every enabled content starts a refresh. It is finished once none of its tracks
     * is incomplete (DownloadProgressMapper), and then its tracks are reshuffled as unplayed.
     */
    suspend fun refreshAfterOnline() {
        val contents = contentList().value
        withContext(store.dispatcher) { contents.forEach { store.startRefresh(it.contentId) } }
    }

    /**
     * Removes the tracks and downloads whose content is no longer enabled for offline use.
     */
    suspend fun purgeOrphanedDownloads() {
        removeTracks(withContext(store.dispatcher) { store.getOrphanedTracks() })
    }

    /** Starts a refresh of [contentId]'s stored tracks. */
    suspend fun fetchContent(contentId: ContentId) = withContext(store.dispatcher) { store.startRefresh(contentId) }

    /** Marks [contentId] as downloaded. */
    suspend fun updateContent(contentId: ContentId) = withContext(store.dispatcher) { store.updateContent(contentId, true) }

    suspend fun syncAll() {
        downloadManager.syncDatabase()
    }

    suspend fun removeTracks(keys: List<ContentKey>) {
        if (keys.isEmpty()) return
        downloadManager.removeDownloads(keys)
        withContext(store.dispatcher) { store.removeTracks(keys) }
    }
}
