package com.obrezo.framework.networking.dataTransferObjects

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * One audio performance event as performance_events receives it: the fields of a stored
 * PerformanceEventEntity row, without its local id and recording time.
 */
@JsonClass(generateAdapter = false)
data class AudioPerformanceEventDto(
    @Json(name = "app_version") val appVersion: String,
    @Json(name = "audio_token") val audioToken: String,
    @Json(name = "track_id") val trackId: Long,
    @Json(name = "channel_id") val channelId: Long?,
    @Json(name = "playlist_id") val playlistId: Long?,
    @Json(name = "content_purpose") val contentPurpose: String,
    val action: String,
    @Json(name = "event_timestamp_ms") val eventTimestampMs: Long,
)
