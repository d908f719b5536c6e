/*
 * Carries three boolean flags read from the JSON keys first_time_skip, first_time_live_show_skip
 * and first_time_votedown, under different Kotlin names.
 */
package com.obrezo.framework.networking.dataTransferObjects

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FeatureEventsDto(
    @Json(name = "first_time_skip") val hasSkippedATrack: Boolean,
    @Json(name = "first_time_live_show_skip") val hasSkippedAShow: Boolean,
    @Json(name = "first_time_votedown") val hasDislikedATrack: Boolean,
)
