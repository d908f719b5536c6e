/*
 * Holds one show as decoded from JSON. Only id and slug are non-null, so every other property may
 * be absent or null in the payload.
 */
package com.obrezo.framework.shared.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ShowDto(
    val id: Long,
    @Json(name = "parent_show_id") val parentShowId: Long?,
    val name: String?,
    @Json(name = "artists_tagline") val artistsTagline: String?,
    val artists: List<ArtistDto>?,
    val description: String?,
    @Json(name = "description_html") val descriptionHtml: String?,
    @Json(name = "asset_id") val assetId: Long?,
    val channels: List<ChannelDto>?,
    @Json(name = "next_start_at") val nextStartAt: String?,
    @Json(name = "next_end_at") val nextEndAt: String?,
    @Json(name = "human_readable_schedule") val humanReadableSchedule: List<String>?,
    val slug: String,
    val following: Boolean?,
    @Json(name = "upcoming_event") val upcomingEvent: UpcomingEventDto?,
    val images: Map<String, String>?
)
