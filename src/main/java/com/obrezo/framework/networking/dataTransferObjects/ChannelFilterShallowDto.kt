package com.obrezo.framework.networking.dataTransferObjects

import com.squareup.moshi.JsonClass

/**
 * A channel filter (genre or display group) as channel_filters?shallow=1 sends it: its channels by id.
 */
@JsonClass(generateAdapter = false)
data class ChannelFilterShallowDto(
    val id: Long,
    val display: Boolean,
    val genre: Boolean,
    val key: String,
    val name: String,
    val position: Int,
    val images: Map<String, String>?,
    val channels: List<Long>,
)
