package com.obrezo.framework.networking.dataTransferObjects

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * A member's subscription as the API sends it; read and written by SubscriptionDtoJsonAdapter.
 */
@JsonClass(generateAdapter = true)
data class SubscriptionDto(
    val id: Long,
    @Json(name = "auto_renew") val autoRenew: Boolean,
    val status: String?,
    @Json(name = "starts_on") val startsOn: String?,
    @Json(name = "expires_on") val expiresOn: String?,
    @Json(name = "term_unit") val termUnit: String?,
    @Json(name = "term_duration") val termDuration: Int?,
    val trial: Boolean,
    val services: List<ServiceDto>?,
    val plan: PlanDto?,
    val payments: List<PaymentDto>?
)
