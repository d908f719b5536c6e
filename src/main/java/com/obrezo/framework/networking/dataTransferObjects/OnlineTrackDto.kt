/*
 * Holds one track read from JSON by Moshi. Only id is required; every other field may be absent or
 * null, and @Json maps the snake_case keys onto these property names.
 */
package com.obrezo.framework.networking.dataTransferObjects

import com.obrezo.framework.shared.dto.ArtistDto
import com.obrezo.framework.shared.dto.ContentDto
import com.obrezo.framework.shared.dto.TrackVotesDto
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * With generateAdapter = true, Moshi resolves this class through OnlineTrackDtoJsonAdapter in the
 * same package instead of reflection.
 */
@JsonClass(generateAdapter = true)
data class OnlineTrackDto(
    val id: Long,
    @Json(name = "length") val lengthSeconds: Int?,
    @Json(name = "display_title") val displayTitle: String?,
    @Json(name = "display_artist") val displayArtist: String?,
    val mix: Boolean?,
    @Json(name = "content_accessibility") val contentAccessibility: Int?,
    val content: ContentDto?,
    val votes: TrackVotesDto?,
    val artist: ArtistDto?,
    val images: Map<String, String>?
)
