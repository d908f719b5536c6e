/*
 * Holds the results list of type T read from a JSON object.
 */
package com.obrezo.framework.networking.dataTransferObjects

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class FacetedResponseDto<T>(
    val results: List<T>,
)
