package com.obrezo.framework.networking.dataTransferObjects

import com.squareup.moshi.Json

/**
 * The member of a session; unregistered members have no email. [subscriptions] are the member's
 * subscriptions, when the service sends them.
 */
data class MemberDto(
    val id: Long,
    val email: String?,
    @Json(name = "api_key") val apiKey: String,
    val unregistered: Boolean,
    val subscriptions: List<SubscriptionDto>? = null,
)
