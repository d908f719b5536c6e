/*
 * A required key/value string pair; neither may be missing or null in JSON.
 */
package com.obrezo.framework.networking.dataTransferObjects

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NetworkSettingDto(
    val key: String,
    val value: String
)
