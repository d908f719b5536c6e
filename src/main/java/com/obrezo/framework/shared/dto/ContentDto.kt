/*
 * Holds a content item's audio assets, interactive flag, length and playhead offset, all nullable,
 * with two JSON names remapped.
 */
package com.obrezo.framework.shared.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ContentDto(
    @Json(name = "assets") val audioAssets: List<AudioAssetDto>?,
    val interactive: Boolean?,
    val length: Double?,
    @Json(name = "offset") val playheadOffsetSeconds: Double?,
)
