/*
 * Checks how stored playlist, curator and tag rows turn into a Playlist.
 */
package app.model3

import app.channel.state.ArtworkSize
import org.junit.Assert.assertEquals
import org.junit.Test

class PlaylistWithTagsTest {
    @Test
    fun storedRowsBecomeAPlaylistWithTagNamesAndKnownImageSizes() {
        val curator = CuratorEntity(7, "dj", "DJ", null, true, 3, 2, mapOf("SQUARE" to "c.png"))
        val entity = PlaylistEntity(
            42, "Chill", "chill", curator, null, "1h", 5, 12, 3600, 9, 0.5f,
            listOf(1L, 2L), mapOf("COMPACT" to "a.png", "huge" to "b.png"), 0, 3
        )
        val playlist = PlaylistWithTags(entity, listOf(TagEntity(1, "calm", null, 2), TagEntity(2, "jazz", 4, 1))).toPlaylist()

        // Tag names keep the order in which the tags are given.
        assertEquals(listOf("calm", "jazz"), playlist.tags)
        // Only image keys that name an ArtworkSize survive, so "huge" is dropped while "COMPACT"
        // maps to ArtworkSize.COMPACT.
        assertEquals(mapOf(ArtworkSize.COMPACT to "a.png"), playlist.images)
        assertEquals(mapOf(ArtworkSize.SQUARE to "c.png"), playlist.curator?.images)
        assertEquals(listOf(1L, 2L), playlist.channelFilterIds)
        // The label uses the id 42 and the slug "chill", not the display name "Chill".
        assertEquals("Playlist(#42|\"chill\")", playlist.label)
    }
}
