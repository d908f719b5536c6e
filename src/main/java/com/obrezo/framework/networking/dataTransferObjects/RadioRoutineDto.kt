package com.obrezo.framework.networking.dataTransferObjects

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A channel's routine: the tracks to play and when the routine expires. Every field is required.
 */
@JsonClass(generateAdapter = true)
data class RadioRoutineDto(
    @Json(name = "routine_id") val routineId: Long,
    @Json(name = "channel_id") val channelId: Long,
    @Json(name = "expires_on") val expiresOn: String,
    val tracks: List<OnlineTrackDto>
)
