package com.obrezo.framework.networking.dataTransferObjects

import com.squareup.moshi.JsonClass

/**
 * A store product of a plan. No caller reads a field of it yet.
 */
@JsonClass(generateAdapter = true)
class ProductDto
