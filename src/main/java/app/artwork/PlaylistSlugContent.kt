/*
 * Identifies a playlist by its slug alone. The slug is wrapped once in a SlugReference at
 * construction, and that reference is returned as the artwork source.
 */
package app.artwork

import app.channel.state.ArtworkTarget
import app.channel.state.SlugReference

/**
 * Playlist content known only by its slug.
 */
data class PlaylistSlugContent(val playlistSlug: String) : KeyedContent, PlaylistContent {
    private val playlistKey = SlugReference(playlistSlug)
    override val description: String = "PlaylistContent.BySlug($playlistSlug)"
    override val source: ArtworkTarget get() = playlistKey

    override fun toString(): String = "BySlug(playlistSlug=$playlistSlug)"
}
