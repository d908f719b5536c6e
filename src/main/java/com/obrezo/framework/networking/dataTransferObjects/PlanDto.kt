/*
 * Holds a plan as read from JSON. @Json names map snake_case members to camelCase properties, and
 * every property is nullable, so absent members become null.
 */
package com.obrezo.framework.networking.dataTransferObjects

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PlanDto(
    @Json(name = "allow_trial") val allowTrial: Boolean?,
    val key: String?,
    val id: Long?,
    @Json(name = "trial_duration_days") val trialDurationDays: Int?,
    val name: String?,
    @Json(name = "price_sets") val priceSets: List<PriceSetDto>?,
    val products: List<ProductDto>?,
    @Json(name = "mobile_only") val mobileOnly: Boolean?,
    val services: List<ServiceDto>?,
)
