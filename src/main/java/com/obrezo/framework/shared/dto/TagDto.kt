package com.obrezo.framework.shared.dto

import com.squareup.moshi.JsonClass

/**
 * One tag of a playlist, by its name.
 */
@JsonClass(generateAdapter = true)
data class TagDto(
    val name: String
)
