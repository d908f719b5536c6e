/*
 * Holds one payment record read from JSON. id, trial and network_id are required non-null values;
 * the rest are nullable, and @Json maps the snake_case keys.
 */
package com.obrezo.framework.networking.dataTransferObjects

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PaymentDto(
    val id: Long,
    val status: String?,
    @Json(name = "expires_on") val expiresOn: String?,
    @Json(name = "payment_type") val paymentType: PaymentTypeDto?,
    val trial: Boolean,
    @Json(name = "network_id") val networkId: Int,
    @Json(name = "transaction_details") val transactionDetails: TransactionDetailsDto?
)
