/*
 * Holds one optional string key, which may be absent or null.
 */
package com.obrezo.framework.networking.dataTransferObjects

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FeatureFlagDto(
    val key: String?,
)
