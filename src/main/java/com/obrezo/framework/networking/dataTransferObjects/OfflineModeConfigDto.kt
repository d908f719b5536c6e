/*
 * Offline buffer bounds and a default, in seconds, read from snake_case JSON keys. All three are
 * required integers, and their relative order is not checked here.
 */
package com.obrezo.framework.networking.dataTransferObjects

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class OfflineModeConfigDto(
    @Json(name = "offline_buffer_min_seconds")
    val bufferMinSeconds: Int,
    @Json(name = "offline_buffer_max_seconds")
    val bufferMaxSeconds: Int,
    @Json(name = "offline_buffer_default_seconds")
    val bufferDefaultSeconds: Int
)
