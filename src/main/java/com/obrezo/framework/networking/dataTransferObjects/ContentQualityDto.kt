/*
 * A stream quality level whose kilo_bitrate JSON member becomes kiloBitrate; Moshi generates its
 * adapter.
 */
package com.obrezo.framework.networking.dataTransferObjects

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ContentQualityDto(
    val id: Long,
    val key: String,
    @Json(name = "kilo_bitrate") val kiloBitrate: Long,
    val name: String,
)
