/*
 * Wraps the single nullable key of a payment type read from JSON.
 */
package com.obrezo.framework.networking.dataTransferObjects

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PaymentTypeDto(
    val key: String?
)
