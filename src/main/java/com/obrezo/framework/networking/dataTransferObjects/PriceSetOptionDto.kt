/*
 * Holds one price option. term_duration is a required integer, while the unit and the formatted
 * price text may be null.
 */
package com.obrezo.framework.networking.dataTransferObjects

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PriceSetOptionDto(
    @Json(name = "term_unit")
    val termUnit: String?,
    @Json(name = "term_duration")
    val termDuration: Int,
    @Json(name = "formatted_price_string")
    val formattedPrice: String?
)
