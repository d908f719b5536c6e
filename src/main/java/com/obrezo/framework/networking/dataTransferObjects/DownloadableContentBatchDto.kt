/*
 * Describes one downloadable batch as read from JSON: the server's available duration, this
 * batch's own duration and byte size, and its tracks.
 */
package com.obrezo.framework.networking.dataTransferObjects

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DownloadableContentBatchDto(
    @Json(name = "total_duration_seconds")
    val serverAvailableDurationSeconds: Int,
    @Json(name = "duration_seconds")
    val batchTotalDurationSeconds: Int,
    @Json(name = "content_size_bytes")
    val batchFileSizeBytes: Long,
    @Json(name = "tracks")
    val tracks: List<DownloadableTrackDto>
)
