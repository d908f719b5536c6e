package com.obrezo.framework.shared.dto

import com.obrezo.framework.networking.dataTransferObjects.OnlineTrackDto
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * An episode of a show, as the show endpoints send it.
 */
@JsonClass(generateAdapter = true)
data class EpisodeDto(
    val id: Long,
    val slug: String?,
    val name: String?,
    @Json(name = "start_at") val startAt: String?,
    @Json(name = "end_at") val endAt: String?,
    val tracks: List<OnlineTrackDto>? = null,
)
