package com.obrezo.framework.shared.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A scheduled event of a show, as the API sends it (the app's UpcomingEvent carries the same fields).
 */
@JsonClass(generateAdapter = true)
data class UpcomingEventDto(
    val id: Long,
    val slug: String?,
    @Json(name = "start_at") val startAt: String?,
    @Json(name = "end_at") val endAt: String?,
    val duration: Int?,
    val show: ShowDto?
)
