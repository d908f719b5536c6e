/*
 * Wraps a loaded Playlist and reads the label, title, images, artwork source and content id from
 * it. toShallow reduces it to a slug-only PlaylistSlugContent. matches compares it with id-based,
 * slug-based or resolved playlist content.
 */
package app.artwork

import app.channel.state.ArtworkTarget
import app.channel.state.ContentItem
import app.channel.state.ContentItem2
import app.playlists.Playlist

/**
 * Playlist content backed by a loaded [Playlist].
 */
data class ResolvedPlaylistContent(val playlist: Playlist) : ResolvablePlaylistContent, ResolvedContent, ContentItem2,
    IdentifiedContent, ContentItem, ContentState {
    override val label: String get() = playlist.label
    /**
     * Returns the same value as context, which is the playlist's brief.
     */
    override fun contentId(): ContentId = context
    override val description: String = "PlaylistContent.Resolved(${playlist.label})"
    override val source: ArtworkTarget
        get() = playlist.slugKey2
    /**
     * A playlist with no images yields an empty map instead of null.
     */
    override val metadata: Map<out Any, ChannelImageEntity> get() = playlist.images.orEmpty()
    override val context: ContentId
        get() = playlist.brief
    override val title: String get() = playlist.name.orEmpty()
    override val slugKey2: ArtworkTarget get() = playlist.slugKey2

    override fun toShallow(): ShallowContent = PlaylistSlugContent(playlist.slug)

    /**
     * Id-based and resolved playlists are compared by id, and slug-only content by slug. Any other
     * source, including radio or show content, never matches.
     */
    override fun matches(other: ImageSource): Boolean =
        when (other) {
            is PlaylistByIdContent -> playlist.id == other.playlistId
            is PlaylistSlugContent -> playlist.slug == other.playlistSlug
            is ResolvedPlaylistContent -> playlist.id == other.playlist.id
            else -> false
        }

    override fun toString(): String = "Resolved(playlist=$playlist)"
}
