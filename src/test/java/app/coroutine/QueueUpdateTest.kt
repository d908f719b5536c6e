/*
 * Tests that queue updates describe their kind with a pluralised track count. Also tests that an
 * offline track's extras request the large image cache only when it has an image URL.
 */
package app.coroutine

import app.artwork.RadioByIdContent
import app.channel.state.OfflineTrack
import java.net.URI
import org.junit.Assert.assertEquals
import org.junit.Test

class QueueUpdateTest {
    /**
     * Builds tracks that differ only in id and image URL. The id goes into the title "Song $id"
     * and the file URI, so each track's key and description are distinct.
     */
    private fun track(id: Long, imageUrl: String?) =
        OfflineTrack(id, RadioByIdContent(3L), null, "Ann", "Song $id", URI("file:///t/$id.mp3"), imageUrl)

    @Test
    fun updatesDescribeTheirKindAndTrackCount() {
        assertEquals("QueueUpdate.Prepend(1 track)", PrependTracks(listOf(track(1, null))).describe())
        assertEquals("QueueUpdate.ReplaceAfterCurrent(2 tracks)", ReplaceAfterCurrent(listOf(track(1, null), track(2, null))).describe())
        // The shared replaceTracks update carries no tracks, so its description reads "0 tracks".
        assertEquals("QueueUpdate.Replace(0 tracks)", OfflineTrackModes.replaceTracks.describe())
    }

    @Test
    fun offlineTrackAsksForTheLargeImageCacheOnlyWhenItHasAnImage() {
        // The image URL gets "#DI_UseCache=large" appended and is stored under "default". A null
        // URL gives an empty map rather than a null entry.
        assertEquals(mapOf("default" to "https://img.example/1.jpg#DI_UseCache=large"), track(1, "https://img.example/1.jpg").getExtras())
        assertEquals(emptyMap<String, String>(), track(2, null).getExtras())
        // The key is "#" plus the id, then "artist - title" in quotes.
        assertEquals("OfflineTrack(#2|\"Ann - Song 2\")", track(2, null).key)
    }
}
