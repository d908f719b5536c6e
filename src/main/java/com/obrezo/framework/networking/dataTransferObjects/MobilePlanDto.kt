/*
 * A plan's key with its store products, read from JSON by Moshi.
 */
package com.obrezo.framework.networking.dataTransferObjects

import com.squareup.moshi.JsonClass

/**
 * Moshi generates this class's JSON adapter at build time.
 */
@JsonClass(generateAdapter = true)
data class MobilePlanDto(
    val key: String,
    val products: List<ProductDto>,
)
