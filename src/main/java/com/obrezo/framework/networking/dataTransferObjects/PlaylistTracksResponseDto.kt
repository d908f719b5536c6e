/*
 * Holds one page of playlist tracks plus the lastTracks flag. Its hashCode and toString are
 * overridden, while equals stays the data-class default over both properties.
 */
package com.obrezo.framework.networking.dataTransferObjects

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class PlaylistTracksResponseDto(
    val tracks: List<OnlineTrackDto>,
    val lastTracks: Boolean,
) {
    // lastTracks comes first here, unlike in the constructor
    override fun hashCode(): Int = lastTracks.hashCode() * 31 + tracks.hashCode()

    override fun toString(): String = "PlaylistTracksResponseDto(lastTracks=$lastTracks, tracks=$tracks)"
}
