/*
 * Wraps a single required DataPreferencesDto under the JSON key data_preference.
 */
package com.obrezo.framework.networking.dataTransferObjects

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class DataPreferencesWrapperDto(
    @Json(name = "data_preference") val dataPreference: DataPreferencesDto
)
