/*
 * A named group of settings; key, name and the settings list are all required.
 */
package com.obrezo.framework.networking.dataTransferObjects

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class NetworkSettingGroupDto(
    val key: String,
    val name: String,
    val settings: List<NetworkSettingDto>
)
