package com.obrezo.framework.shared.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Vote counts of a track, with the bloom filters of the members who voted up and down.
 */
@JsonClass(generateAdapter = true)
data class TrackVotesDto(
    val up: Int,
    val down: Int,
    @Json(name = "up_filter") val upFilter: BloomFilterDto,
    @Json(name = "down_filter") val downFilter: BloomFilterDto
)
