package com.obrezo.framework.networking.dataTransferObjects

import com.squareup.moshi.JsonClass

/**
 * A store product of a plan: [sku] is the product's id in the store.
 */
@JsonClass(generateAdapter = true)
class ProductDto(val sku: String)
