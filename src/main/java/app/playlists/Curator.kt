/*
 * Immutable curator record that serves as both content item types; its slugKey2 wraps the slug in
 * a CuratorSlug, set once at construction.
 */
package app.playlists

import content.ContentItem
import app.channel.state.ContentItem2
import app.channel.state.CuratorSlug
import app.channel.state.ArtworkSize

data class Curator(val id: Long,
                   val slug: String,
                   val name: String?,
                   val bio: String?,
                   val official: Boolean?,
                   val playCount: Long?,
                   val playlistsCount: Long?,
                   override val images: Map<ArtworkSize, String>?): ContentItem, ContentItem2 {                      override val slugKey2 = CuratorSlug(slug)
                      }
