/*
 * Holds a preferred quality choice read from JSON. qualityId and connectionClass are declared
 * non-nullable, while both device category fields are nullable.
 */
package com.obrezo.framework.networking.dataTransferObjects

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PreferredQualitySettingDto(
    @Json(name = "quality_id") val qualityId: Long,
    @Json(name = "client_device_category") val clientDeviceCategory: String?,
    @Json(name = "connection_class") val connectionClass: String,
    @Json(name = "client_device_category_id") val clientDeviceCategoryId: Long?,
)
