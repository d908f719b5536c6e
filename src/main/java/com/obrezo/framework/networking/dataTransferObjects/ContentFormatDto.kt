package com.obrezo.framework.networking.dataTransferObjects

import com.squareup.moshi.Json

/**
 * An audio format of a quality setting.
 */
data class ContentFormatDto(
    val id: Long,
    val key: String,
    val name: String,
    @Json(name = "mime_type") val mimeType: String,
    val extension: String,
)
