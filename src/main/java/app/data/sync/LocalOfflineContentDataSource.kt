/*
 * Keeps the device's offline content and track tables behind a content-source interface, as a live
 * content list plus suspend reads and writes that go to the offline content repository. The list
 * comes from one SQL query that joins each content row with the summed duration of its completed
 * tracks, the summed duration of unplayed tracks in inactive states, and a count of tracks in
 * active states. Room re-runs that query whenever either table changes. The rows are mapped to
 * SyncableContent and held in a StateFlow, which updateHeadOffline waits on to see its own write
 * land. Only observeContents and updateContent switch to the IO dispatcher; the other calls run in
 * the caller's context.
 */
package app.data.sync

import androidx.room.coroutines.createFlow
import app.artwork.ContentId
import app.log.TaggedLogger
import app.offline.cleanup.AllCompleted
import app.offline.cleanup.DownloadState
import app.offline.cleanup.Downloading
import app.offline.cleanup.Empty
import app.offline.cleanup.PlaybackDurationProvider
import app.offline.cleanup.OfflineTrackWithPlayedState
import app.offline.cleanup.OverallFailure
import app.offline.cleanup.Queued
import app.offline.cleanup.SyncableContent
import app.offline.content.ContentKey
import app.offline.content.TrackInfo
import app.playback2.ResolveStatusLambda
import app.offline2.DownloadProgressMapper
import app.offline2.DownloadStates
import app.offline2.OfflineContentRepository
import app.offline2.OfflineTrackRepository
import app.offline2.OfflineTrackDao
import app.offline2.ProgressRowQuery
import app.offline2.OfflineTrackEntity
import app.resolve.EmptyContextProvider
import content.LocalContentSource
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.flow.SharingStarted
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.stateIn
import kotlinx.coroutines.withContext
import org.joda.time.Duration

/**
 * This implementation exposes and manipulates data saved on the local device.
 * It is also responsible for mapping database entities to model objects ([SyncableContent]).
 */
class LocalOfflineContentDataSource(
    val offlineContentStore: OfflineContentRepository,
    val ioDispatcher: CoroutineDispatcher,
    coroutineScope: EmptyContextProvider,
) : LocalContentSource
{
    private val logger = TaggedLogger("LocalOfflineContentDataSourceImpl")

    // Exposes the same dispatcher that observeContents and updateContent switch to.
    override val dispatcher: CoroutineDispatcher get() = ioDispatcher

    // Built once at construction, so the SQL text and the state sets bound to it are fixed here
    // for the life of this object.
    override val contentFlow: StateFlow<List<SyncableContent>> = run {
        val trackDao: OfflineTrackDao = offlineContentStore.dao
        // Tracks in this one state feed the playable duration sum.
        val playableDownloadState: DownloadState = DownloadState.COMPLETED
        // Unplayed tracks in these states feed the eventual duration sum, and the size of this set
        // decides how many placeholders the IN list gets.
        val eventuallyPlayableDownloadStates: Set<DownloadState> =
            DownloadStates.inactiveStates
        // Tracks in these states are counted per content as incompleteCount.
        val notYetCompleteStates: Set<DownloadState> = DownloadStates.activeStates
        // Used below both for its database, which createFlow observes, and as an argument to
        // ProgressRowQuery.
        val trackDaoImpl = trackDao as OfflineTrackRepository

        // Content rows with their playable and eventual durations and the count of incomplete tracks.
        val builder = StringBuilder()
        // Each subquery groups tracks by contentId. LEFT JOIN keeps contents that have no matching
        // tracks, and for those contents playableDurationSeconds, eventualUnplayedDurationSeconds
        // or incompleteCount come back NULL.
        builder.append("\n            SELECT\n                OfflineContentEntity.*,\n                playable.durationSeconds AS playableDurationSeconds,\n                eventual.durationSeconds AS eventualUnplayedDurationSeconds,\n                trackCounts.incompleteCount as incompleteCount\n            FROM\n                OfflineContentEntity\n\n                LEFT JOIN (\n                    SELECT\n                        contentId,\n                        IFNULL(SUM(durationSeconds), 0) AS durationSeconds\n                    FROM OfflineTrackEntity\n                    WHERE downloadState = ?\n                    GROUP BY contentId\n                ) AS playable ON\n                    OfflineContentEntity.contentId = playable.contentId \n\n                LEFT JOIN (\n                    SELECT\n                        contentId,\n                        IFNULL(SUM(durationSeconds), 0) AS durationSeconds\n                    FROM OfflineTrackEntity\n                    WHERE\n                        downloadState IN (")
        val eventuallyPlayableCount = eventuallyPlayableDownloadStates.size
        // Writes one ? per state, so three inactive states give ?,?,? here. The same count is
        // handed to ProgressRowQuery so that the bound values line up with these placeholders.
        androidx.room.util.appendPlaceholders(builder, eventuallyPlayableCount)
        builder.append(")")
        builder.append("\n")
        builder.append("                        AND")
        builder.append("\n")
        // Limits the eventual sum to tracks that have not been played yet.
        builder.append("                        playedAt IS NULL")
        builder.append("\n")
        builder.append("                    GROUP BY contentId")
        builder.append("\n")
        builder.append("                ) as eventual ON")
        builder.append("\n")
        builder.append("                    OfflineContentEntity.contentId = eventual.contentId")
        builder.append("\n")
        builder.append("\n")
        builder.append("                LEFT JOIN")
        builder.append("\n")
        builder.append("                (")
        builder.append("\n")
        builder.append("                    SELECT")
        builder.append("\n")
        builder.append("                        contentId,")
        builder.append("\n")
        builder.append("                        COUNT(*) AS incompleteCount")
        builder.append("\n")
        builder.append("                    FROM OfflineTrackEntity")
        builder.append("\n")
        builder.append("                    WHERE downloadState IN (")
        // Positional markers are numbered in text order, so the values bind in this order: the
        // single playable state, then the inactive states, then these active states.
        androidx.room.util.appendPlaceholders(builder, notYetCompleteStates.size)
        builder.append(")")
        builder.append("\n")
        builder.append("                    GROUP BY contentId")
        builder.append("\n")
        builder.append("                ) AS trackCounts ON trackCounts.contentId = OfflineContentEntity.contentId")
        builder.append("\n")
        builder.append("                    ")
        builder.append("\n")
        // Keeps one output row per content.
        builder.append("            GROUP BY OfflineContentEntity.contentId")
        builder.append("\n")
        // The content with the highest autoOrder comes first in the emitted list.
        builder.append("            ORDER BY OfflineContentEntity.autoOrder DESC")
        val query = builder.append("\n").append("            ").toString()

        // Re-runs the query on every change to OfflineContentEntity or OfflineTrackEntity, and
        // false means the query is not wrapped in a transaction.
        val rawContentFlow = createFlow(
            trackDaoImpl.database, false, arrayOf("OfflineContentEntity", "OfflineTrackEntity"),
            ProgressRowQuery(
                query, trackDaoImpl, playableDownloadState, eventuallyPlayableDownloadStates,
                eventuallyPlayableCount, notYetCompleteStates,
            ),
        )
        // Eagerly starts collecting at construction. Readers see an empty list until the first
        // query result arrives.
        // DownloadProgressMapper (mode 0) turns the rows into SyncableContent.
        @Suppress("UNCHECKED_CAST")
        flow<Any?> { rawContentFlow.collect(DownloadProgressMapper(this, offlineContentStore, 0)) }
            .map { it as List<SyncableContent> }
            .stateIn(
            scope = coroutineScope, started = SharingStarted.Eagerly, initialValue = emptyList(),
        )
    }

    /**
     * Interprets the playable and eventual durations together with the track download states
     * into an instance of [OfflineBufferState].
     */
    fun resolveAvailability(
        durations: Pair<Duration, Duration>, downloadStates: Set<DownloadState>,
    ): PlaybackDurationProvider {
        // The order of the checks sets precedence: a downloading track wins over queued or
        // restarting ones, and those win over completed ones. For example, {COMPLETED, QUEUED}
        // gives Queued, not AllCompleted. An empty set gives Empty whatever the durations are, and
        // a set holding none of the four named states gives OverallFailure.
        val (playableDur, eventualDur) = durations
        return when {
            downloadStates.isEmpty() -> Empty
            downloadStates.contains(DownloadState.DOWNLOADING) -> Downloading(
                playableDuration = playableDur, unplayedPlayableDuration = eventualDur, )
            downloadStates.contains(DownloadState.QUEUED) || downloadStates.contains(DownloadState.RESTARTING) -> Queued(
                playableDuration = playableDur, unplayedPlayableDuration = eventualDur,
            )
            downloadStates.contains(DownloadState.COMPLETED) -> AllCompleted(
                playableDuration = playableDur, unplayedPlayableDuration = eventualDur,
            )
            else -> OverallFailure
        }
    }

    /**
     * The playback availability of [contentId]: its playable and unplayed durations read together
     * with the download states of its tracks. No content row counts as zero durations.
     */
    override suspend fun playbackDuration(contentId: ContentId): PlaybackDurationProvider =
        (ResolveStatusLambda(1, this, null) as suspend (Pair<Duration, Duration>, Set<DownloadState>) -> PlaybackDurationProvider)(
            offlineContentStore.getDurations(contentId) ?: (Duration.ZERO to Duration.ZERO),
            offlineContentStore.getContentIds(contentId),
        )

    /**
     * Observes the content with the given [contentId] on the IO dispatcher.
     */
    suspend fun observeContents(
        contentId: ContentId, trackIdsToExclude: Set<Long> = emptySet(), downloadCount: Int = Int.MAX_VALUE,
    ) = withContext(ioDispatcher) {
        offlineContentStore.getContentStates(contentId, downloadCount, trackIdsToExclude).map { it.toDownloadRequest() }
    }

    /**
     * Updates the content with the given [contentId] on the IO dispatcher.
     */
    override suspend fun updateContent(
        contentId: ContentId, downloaded: Boolean,
    ) {
        // The write runs on ioDispatcher whatever dispatcher the caller is on.
        withContext(ioDispatcher) { offlineContentStore.setAvailable(contentId, downloaded) }
    }

    // Returns every stored track entry, and queryTrackMapping filters this full list in memory.
    override suspend fun getTracks(): List<OfflineTrackEntity> = offlineContentStore.getAllEntries()

    // Each orphaned row becomes a ContentKey made of its contentId and trackId.
    override suspend fun getOrphanedTracks() = offlineContentStore.dao.getOrphanedTrackIds().map { ContentKey(it.contentId, it.trackId) }

    // Loads all tracks, keeps those of contentId and orders them by ascending autoOrder. A track
    // counts as played when playedAt is set, and an unknown contentId yields an empty list.
    override suspend fun queryTrackMapping(contentId: ContentId): List<OfflineTrackWithPlayedState> =
        getTracks().filter { it.contentId == contentId }.sortedBy { it.autoOrder }
            .map { OfflineTrackWithPlayedState(it.toDownloadRequest(), it.playedAt != null, it.downloadState) }

    // Stores the server-side duration before adding the tracks, and inserts every track as QUEUED.
    // An empty tracks list still updates the duration.
    override suspend fun addTracks(contentId: ContentId, serverAvailableDuration: Duration, tracks: List<TrackInfo>) {
        offlineContentStore.setPlaybackDuration(contentId, serverAvailableDuration)
        tracks.forEach { offlineContentStore.addTrack(contentId, it, DownloadState.QUEUED) }
    }

    // Groups the keys by content so that the repository gets one removeTracks call per content.
    // For example, keys (A,1), (A,2) and (B,5) give two calls: A with [1,2] and B with [5]. An
    // empty list makes no calls.
    override suspend fun removeTracks(keys: List<ContentKey>) {
        keys.groupBy { it.contentId }.forEach { (contentId, tracks) ->
            offlineContentStore.removeTracks(contentId, ArrayList(tracks.map { it.trackId }))
        }
    }

    // Disabling removes the content. Enabling adds an entry only when no existing content is
    // passed, so enabling content that is already known writes nothing. In both cases the method
    // then suspends until contentFlow holds the content exactly when enabled is true.
    override suspend fun updateHeadOffline(contentId: ContentId, enabled: Boolean, existing: SyncableContent?) {
        if (!enabled) offlineContentStore.removeContent(contentId)
        else if (existing == null) offlineContentStore.addContentEntry(contentId)
        // Done once the content list shows the change, which the caller reads next.
        contentFlow.first { list -> list.any { it.contentId == contentId } == enabled }
    }

    // Only marks the content's refresh as in progress in the store and returns the repository's
    // result.
    override suspend fun startRefresh(contentId: ContentId) = offlineContentStore.setRefreshInProgress(contentId)
}
