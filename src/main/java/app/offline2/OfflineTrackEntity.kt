package app.offline2

import app.artwork.ContentId
import app.offline.cleanup.DownloadState
import app.offline.content.ContentKey
import app.offline.content.TrackInfo
import org.joda.time.Duration
import app.channel.state.OfflineTrack
import java.net.URI

/**
 * Field order matches the column indexes TrackShuffleTask reads with SELECT *, so reorder both
 * together.
 */
data class OfflineTrackEntity(
    val autoOrder: Long,
    val contentId: ContentId,
    val trackId: Long,
    val artist: String?,
    val title: String?,
    val durationSeconds: Int,
    val imageUrl: String?,
    val contentUrl: String,
    val contentExpiry: Long?,
    val downloadState: DownloadState,
    val playedAt: Long?,
    val requiresShuffle: Boolean
) {
    /**
     * A new row for a track of [contentId] to download: the database numbers it, and it is not yet
     * played nor due for a shuffle.
     */
    constructor(trackInfo: TrackInfo, contentId: ContentId, downloadState: DownloadState) : this(
        0, contentId, trackInfo.id, trackInfo.artist, trackInfo.title,
        trackInfo.duration.standardSeconds.toInt(), trackInfo.imageUrl, trackInfo.contentUri.toString(),
        trackInfo.expiry?.millis, downloadState, null, false
    )

    /**
     * URI throws URISyntaxException if contentUrl is malformed.
     */
    fun toDownloadRequest() = OfflineTrack(trackId, contentId, Duration.standardSeconds(durationSeconds.toLong()), artist, title, URI(contentUrl), imageUrl)

    fun toContentKey() = ContentKey(contentId, trackId)
}
