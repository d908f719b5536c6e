/*
 * Checks that a playlist-ended modal request built for a playlist does not carry the parallel
 * streaming modal type.
 */
package app.playback.monitor

import app.modal.ModalType
import app.playlists.Playlist
import org.junit.Assert.assertNotEquals
import org.junit.Test

class PlaylistEndedModalRequestTest {
    @Test
    fun aPlaylistEndedRequestIsNotTheParallelStreamingModal() {
        val playlist = Playlist(1, "Mix", "mix", null, null, null, null, null, null, null, null, null, null, null)
        assertNotEquals(ModalType.ParallelStreaming, PlaylistEndedModalRequest(playlist).type)
    }
}
