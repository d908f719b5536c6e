/*
 * Joins a playlist record to its tags and converts both into a Playlist through PlaylistMapper.
 */
package app.model3

import app.common2.PlaylistMapper
import app.playlists.Playlist
import app.playlists.Tag

data class PlaylistWithTags(
    val playlist: PlaylistEntity,
    val tags: List<TagEntity>
) {
    fun toPlaylist(): Playlist =
        PlaylistMapper.toPlaylist(playlist, tags.map {
            tag -> Tag(tag.id, tag.name, tag.count)
        })
}
