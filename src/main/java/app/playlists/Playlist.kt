/*
 * Immutable playlist record that also fills several content, image, action and display roles,
 * mostly by deriving values from its id, slug, name and images.
 */
package app.playlists

import actions.ActionsProvider
import actions.PlaylistActions
import app.artwork.ContentState
import app.artwork.PlaylistByIdContent
import app.artwork.ContentId
import app.artwork.ResolvedPlaylistContent
import app.channel.state.CacheableImageType
import app.channel.state.ArtworkSize
import app.channel.state.ImageSourceOwner
import app.channel.state.ContentItem
import app.channel.state.ContentItem2
import app.channel.state.ContentAvailability
import app.channel.state.Playable
import app.channel.state.SlugReference
import app.display.ContentDisplay
import refs.ContentRef

data class Playlist(val id: Long,
                    val name: String?,
                    val slug: String,
                    val curator: Curator?,
                    val description: String?,
                    val humanReadableDuration: String?,
                    val followCount: Long?,
                    val trackCount: Int?,
                    val durationSeconds: Int?,
                    val playCount: Long?,
                    val popularity: Float?,
                    val tags: List<String>?,
                    val channelFilterIds: List<Long>?,
                    val images: Map<ArtworkSize, String>?): Playable, ContentRef, ContentState, ImageSourceOwner, ActionsProvider, ContentItem2, ContentAvailability, ContentDisplay, ContentItem, Identity {
    override fun kind() = FollowPlaylist
    /**
     * True only for the slug "upvote", the same slug FavoritesPlaylistManager observes.
     */
    val isUpvote = slug == "upvote"

    /**
     * For example, id 7 and slug "chill" give Playlist(#7|"chill"). Like the other body
     * properties, it is left out of the data-class equals and hashCode.
     */
    override val label = "Playlist(#${id}|\"$slug\")"
    override val brief = PlaylistByIdContent(id)
    override fun contentId(): ContentId = brief
    override val slugKey2 = SlugReference(slug)
    /**
     * A null name becomes "".
     */
    override val title: String get() = name.orEmpty()
    val kind = CacheableImageType.PLAYLIST
    override fun getType() = kind
    /**
     * Keys become ArtworkSize names, so a map with one size entry turns into a map keyed by that
     * size's name string; null images give an empty map.
     */
    override fun getExtras() = images.orEmpty().mapKeys { it.key.name }
    /**
     * Created once for each instance and bound to this playlist.
     */
    override val actions = PlaylistActions(this)
    override fun ref() = ResolvedPlaylistContent(this)
}
