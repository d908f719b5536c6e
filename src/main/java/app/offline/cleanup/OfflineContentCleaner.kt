package app.offline.cleanup

import app.channel.state.OfflineTrack
import app.events.DownloadMapper
import app.log.TaggedLogger
import app.offline.content.ContentRepository
import format.Plurals
import java.util.concurrent.atomic.AtomicReference
import kotlinx.coroutines.withContext
import org.joda.time.Duration
import playback.PlaybackInfoProducer

class OfflineContentCleaner(
    private val contentRepo: ContentRepository,
    private val playbackInfoProducer: PlaybackInfoProducer
) {

    private val logger = TaggedLogger("OfflineContentCleaner")


    suspend fun deleteSurplusForAll(
        syncableContent: List<SyncableContent>,
        maxTotalMediaSizePerContent: Duration,
        refreshFinished: Boolean
    ) {
        for (content in syncableContent) {
            deleteSurplusTracks(content, maxTotalMediaSizePerContent, refreshFinished)
        }
    }

    suspend fun deleteSurplusTracks(
        syncableContent: SyncableContent,
        maxTotalMediaSizePerContent: Duration,
        refreshFinished: Boolean
    ) {
        val playableDuration = syncableContent.playableDuration
        val targetDuration = syncableContent.resolveTargetDuration(maxTotalMediaSizePerContent)

        // Deletable budget: playable minus target, e.g. 90 min playable and a 60 min target leave
        // 30 min to free. Both passes draw on the same reference, so unplayed tracks only get what
        // played tracks left.
        val remainingDuration = AtomicReference(playableDuration.minus(targetDuration))
        // Null unless the player holds an offline track of this same content, in which case no
        // track is excluded.
        val currentTrackId = (playbackInfoProducer.playerState.value as? OfflineTrack)?.let {
            if (it.contentId == syncableContent.contentId) it.id else null
        }

        val localDataSource = contentRepo.localDataSource
        val tracksMapping = withContext(localDataSource.dispatcher) {
            localDataSource.queryTrackMapping(syncableContent.contentId)
        }

        // Unfinished tracks are not charged against the budget. They are only deleted when every
        // played track fit.
        val unfinished = tracksMapping.filter { it.downloadState != DownloadState.COMPLETED }.map { it.track }
        val (played, unplayed) = tracksMapping.filter { it.downloadState == DownloadState.COMPLETED }
            .partition { it.wasPlayed }
            .let { (played, unplayed) ->
                played.map { it.track } to unplayed.map { it.track }
            }
        val surplus = mutableListOf<OfflineTrack>()

        // delete played tracks if they exceed target duration
        if (collectWithinBudget(played.toMutableList(), remainingDuration, currentTrackId, surplus, false)) {
            // all was added - add unfinished tracks
            surplus.addAll(unfinished)
        }

        // delete unplayed tracks on refresh if they exceed target duration
        if (refreshFinished) {
            // Runs only after a refresh. It stops at the first unplayed track that does not fit,
            // so the mapping order decides which unplayed tracks go.
            collectWithinBudget(unplayed.toMutableList(), remainingDuration, currentTrackId, surplus, true)
        }

        val toDelete = surplus.toList()
        if (toDelete.isEmpty()) {
            logger.info("deleteSurplusTracks: No surplus tracks to delete for ${syncableContent.contentId}")
            return
        }

        logger.debug(
            "deleteSurplusTracks: found ${Plurals.pluralize(toDelete.size, "surplus track", "surplus tracks")} to delete for ${syncableContent.contentId}"
        )

        contentRepo.logger.debug("Deleting ${Plurals.pluralize(toDelete.size, "track", "tracks")} and awaiting completion")
        val requestIdMapping = toDelete.map { DownloadMapper.contentKey(it.contentId, it.id) }
        contentRepo.downloadManager.removeDownloads(requestIdMapping)
        withContext(localDataSource.dispatcher) {
            localDataSource.removeTracks(requestIdMapping)
        }
    }

    /**
     * Attempts to add all tracks in [tracks] to [dest], subtracting their duration from [remainingDuration].
     * A track is not added if it would go over the limit or if it is [currentTrackId].
     *
     * If [failOnOverflow] is true, this method will stop iterating through [tracks] and will return false
     * as soon as a track is not added.
     *
     * @return true if all tracks in [tracks] were added to [dest]
     */
    private fun collectWithinBudget(
        tracks: MutableList<OfflineTrack>,
        remainingDuration: AtomicReference<Duration>,
        currentTrackId: Long?,
        dest: MutableCollection<OfflineTrack>,
        failOnOverflow: Boolean
    ): Boolean {
        var all = true

        for (track in tracks) {
            // A track with no length counts as Long.MAX_VALUE millis, so it never fits the budget
            // and is always kept.
            val trackDuration = track.length ?: Duration.millis(Long.MAX_VALUE)
            // The strict comparison keeps a track whose length equals the remaining budget. The
            // current track is never collected.
            if (trackDuration < remainingDuration.get() && (currentTrackId == null || track.id != currentTrackId)) {
                dest.add(track)
                remainingDuration.accumulateAndGet(trackDuration) { d1, d2 ->
                    d1.minus(d2)
                }
            } else if (failOnOverflow) {
                return false
            } else {
                // adding this track would make remainingDuration negative, meaning that keeping this item
                // would make the overall downloaded content exceed the configured limit
                all = false
            }
        }


        return all
    }

}
