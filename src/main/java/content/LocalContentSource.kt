package content

import app.artwork.ContentId
import app.offline.cleanup.OfflineTrackWithPlayedState
import app.offline.cleanup.PlaybackDurationProvider
import app.offline.cleanup.SyncableContent
import app.offline.content.ContentKey
import app.offline.content.TrackInfo
import app.offline2.OfflineTrackEntity
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.StateFlow
import org.joda.time.Duration

/**
 * The offline content kept on the device, as the content repository reads and changes it. Its
 * calls are made on [dispatcher].
 */
interface LocalContentSource {
    val dispatcher: CoroutineDispatcher

    val contentFlow: StateFlow<List<SyncableContent>>

    /** Every stored offline track, with its expiry. */
    suspend fun getTracks(): List<OfflineTrackEntity>

    /** The stored tracks whose content is no longer enabled for offline use. */
    suspend fun getOrphanedTracks(): List<ContentKey>

    /** The tracks of [contentId] with their played and download state, in auto order. */
    suspend fun queryTrackMapping(contentId: ContentId): List<OfflineTrackWithPlayedState>

    /** Stores [tracks] of [contentId] as queued and the duration the server holds for it. */
    suspend fun addTracks(contentId: ContentId, serverAvailableDuration: Duration, tracks: List<TrackInfo>)

    suspend fun removeTracks(keys: List<ContentKey>)

    suspend fun playbackDuration(contentId: ContentId): PlaybackDurationProvider

    /** Turns offline use of [contentId] on or off; [existing] is its entry, if it has one. */
    suspend fun updateHeadOffline(contentId: ContentId, enabled: Boolean, existing: SyncableContent?)

    suspend fun updateContent(contentId: ContentId, downloaded: Boolean)

    /** Flags [contentId] as refreshing until its tracks are reshuffled by [updateContent]. */
    suspend fun startRefresh(contentId: ContentId)
}
