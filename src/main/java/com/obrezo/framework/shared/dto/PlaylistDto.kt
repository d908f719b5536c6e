package com.obrezo.framework.shared.dto

import com.squareup.moshi.JsonClass

/**
 * A playlist as the service answers it (read by PlaylistDtoJsonAdapter); only id and slug must be
 * present.
 */
@JsonClass(generateAdapter = true)
data class PlaylistDto(
    val id: Long,
    val name: String?,
    val slug: String,
    val curator: CuratorDto?,
    val description: String?,
    val duration: String?,
    val followCount: Long?,
    val trackCount: Int?,
    val length: Int?,
    val playCount: Long?,
    val popularity: Float?,
    val tags: List<TagDto>?,
    val channelFilterIds: List<Long>?,
    val images: Map<String, String>?,
)
