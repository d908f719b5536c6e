/*
 * Wraps the list of price options read from the required price_set_options key.
 */
package com.obrezo.framework.networking.dataTransferObjects

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PriceSetDto(
    @Json(name = "price_set_options")
    val priceSetOptions: List<PriceSetOptionDto>
)
