/*
 * Holds a single non-null channel id read from the similar_channel_id key.
 */
package com.obrezo.framework.shared.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class SimilarChannelDto(
    @Json(name = "similar_channel_id") val similarChannelId: Long
)
