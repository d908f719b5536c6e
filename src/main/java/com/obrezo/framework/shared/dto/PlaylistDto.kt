package com.obrezo.framework.shared.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A playlist as the API sends it. Only id and slug are required.
 */
@JsonClass(generateAdapter = true)
data class PlaylistDto(
    val id: Long,
    val name: String?,
    val slug: String,
    val curator: CuratorDto?,
    val description: String?,
    val duration: String?,
    @Json(name = "follow_count") val followCount: Long?,
    @Json(name = "track_count") val trackCount: Int?,
    val length: Int?,
    @Json(name = "play_count") val playCount: Long?,
    val popularity: Float?,
    val tags: List<TagDto>?,
    @Json(name = "channel_filter_ids") val channelFilterIds: List<Long>?,
    val images: Map<String, String>?
)
