package com.obrezo.framework.networking.dataTransferObjects

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Request JSON for a batch of downloadable content.
 */
@JsonClass(generateAdapter = true)
data class DownloadableContentBatchRequestDto(
    @Json(name = "target_duration_seconds")
    val targetDurationSeconds: Long,
    @Json(name = "channel_id")
    val channelId: Long?,
    @Json(name = "playlist_id")
    val playlistId: Long?,
    @Json(name = "cached_track_ids")
    val cachedTrackIds: Set<Long>
)
