package com.obrezo.framework.networking.dataTransferObjects

import com.squareup.moshi.Json

/**
 * A stream quality the member can pick: its format and its bit rate.
 */
data class QualitySettingDto(
    val id: Long,
    val name: String,
    val key: String,
    val position: Int,
    @Json(name = "is_default") val isDefault: Boolean,
    @Json(name = "content_format") val contentFormat: ContentFormatDto,
    @Json(name = "content_quality") val contentQuality: ContentQualityDto,
)
