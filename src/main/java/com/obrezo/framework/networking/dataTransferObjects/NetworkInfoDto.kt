/*
 * Holds an optional name and key; either may be absent or null in JSON.
 */
package com.obrezo.framework.networking.dataTransferObjects

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NetworkInfoDto(
    val name: String?,
    val key: String?,
)
