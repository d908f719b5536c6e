/*
 * Two suspend helpers turn app requests into API calls. submitDraleLix picks one of six endpoints
 * from the vote's subtype and the update type. fetchDownloadableContentBatch builds a batch
 * request for a channel or a playlist and maps the API result into a DownloadableContentBatch.
 */
package app.playlists

import com.obrezo.framework.networking.dataTransferObjects.DownloadableContentBatchRequestDto
import content.ChannelContent
import app.artwork.ContentId
import content.PlaylistContent
import downloads.DownloadableContentBatch
import app.data.sync.ApiAndDispatcherHolder
import org.joda.time.Duration
import app.resolve.Failure
import app.resolve.Success
import dralelix.ChannelDraleLix
import dralelix.PlaylistDraleLix
import dralelix.ShowEpisodeDraleLix
import dralelix.DraleLix
import dralelix.UpdateType
import votingapi.DraleLixApiHolder

// Adding a vote sends the idempotency key, deleting one does not.
suspend fun submitDraleLix(
    vote: DraleLix,
    apiHolder: DraleLixApiHolder,
    updateType: UpdateType,
    idempotencyKey: String
) = when (vote) {
    is ChannelDraleLix -> when (updateType) {
        UpdateType.ADD -> apiHolder.api.addChannelDraleLix(vote.track.id, vote.channelId, idempotencyKey)
        UpdateType.DELETE -> apiHolder.api.deleteChannelDraleLix(vote.track.id, vote.channelId)
    }
    is PlaylistDraleLix -> when (updateType) {
        UpdateType.ADD -> apiHolder.api.addPlaylistDraleLix(vote.track.id, vote.playlistId, idempotencyKey)
        UpdateType.DELETE -> apiHolder.api.deletePlaylistDraleLix(vote.track.id, vote.playlistId)
    }
    is ShowEpisodeDraleLix -> when (updateType) {
        // Show-episode votes are sent by track id alone, with no channel or playlist id.
        UpdateType.ADD -> apiHolder.api.addDraleLix(vote.track.id, idempotencyKey)
        UpdateType.DELETE -> apiHolder.api.deleteDraleLix(vote.track.id)
    }
}

/**
 * The safe casts leave the channel id null unless contentId is ChannelContent, and the playlist id
 * null unless it is PlaylistContent. The target is sent in whole seconds, so a 90-minute target
 * goes out as 5400.
 */
suspend fun fetchDownloadableContentBatch(
    apiHolder: ApiAndDispatcherHolder,
    contentId: ContentId,
    targetDuration: Duration,
    cachedTrackIds: Set<Long>
) = when (
    val result = apiHolder.api.fetchOfflineBatch(
        DownloadableContentBatchRequestDto(
            targetDuration.standardSeconds,
            (contentId as? ChannelContent)?.id,
            (contentId as? PlaylistContent)?.id,
            cachedTrackIds
        )
    )
) {
    is Success -> {
        // Durations come back in seconds and are wrapped as Joda Durations, and tracks whose
        // toTrackInfo returns null are dropped. A failure keeps only its throwable, rewrapped in a
        // new Failure.
        val batch = result.data
        Success(
            DownloadableContentBatch(
                Duration.standardSeconds(batch.batchDurationSeconds),
                Duration.standardSeconds(batch.totalDurationSeconds),
                batch.batchId,
                batch.tracks.mapNotNull { it.toTrackInfo() }
            )
        )
    }
    is Failure -> Failure(result.throwable)
}
