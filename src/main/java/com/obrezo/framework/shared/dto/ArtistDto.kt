package com.obrezo.framework.shared.dto

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every field is nullable, so missing keys yield null instead of failing.
 */
@JsonClass(generateAdapter = true)
data class ArtistDto(

    /** The unique identifier for the artist. */
    val id: Long?,

    /** The name of the artist. */
    val name: String?,

    @Json(name = "bio_short")
    /** The short biography of the artist. */
    val shortBiography: String?,

    )
