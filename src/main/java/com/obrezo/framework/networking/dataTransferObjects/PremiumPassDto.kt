/*
 * Holds premium pass data read from JSON. status and duration_days are required, while both
 * timestamps may be null or absent.
 */
package com.obrezo.framework.networking.dataTransferObjects

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PremiumPassDto(
    val status: String,
    @Json(name = "activated_at")
    val activatedAt: String?,
    @Json(name = "expires_at")
    val expiresAt: String?,
    @Json(name = "duration_days")
    val durationDays: Int
)
