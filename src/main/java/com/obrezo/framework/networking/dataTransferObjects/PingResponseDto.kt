/*
 * Wraps the time string of a ping response, read from JSON member "time".
 */
package com.obrezo.framework.networking.dataTransferObjects

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PingResponseDto(
    val time: String,
)
