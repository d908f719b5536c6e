package com.obrezo.framework.shared.dto

/**
 * A tag of a playlist.
 */
data class TagDto(
    val id: Long,
    val name: String,
)
