/*
 * Pairs a channel id from the JSON key channel_id with its position value.
 */
package com.obrezo.framework.networking.dataTransferObjects

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FollowedChannelDto(
    @Json(name = "channel_id") val channelId: Long,
    val position: Long,
)
