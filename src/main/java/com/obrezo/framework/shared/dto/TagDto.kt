package com.obrezo.framework.shared.dto

/**
 * One tag of a playlist, by its name.
 */
data class TagDto(
    val name: String
)
