/*
 * Checks that "channel-" and "playlist-" keys followed by a number parse into their content types.
 * A negative id, an unknown prefix or a non-numeric id gives null.
 */
package app.artwork

import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ContentKeyParserTest {
    @Test
    fun channelAndPlaylistKeysParseAndOthersDoNot() {
        assertEquals(7L, (ContentKeyParser.parse("channel-7") as RadioByIdContent).channelId)
        assertEquals(12L, (ContentKeyParser.parse("playlist-12") as PlaylistByIdContent).playlistId)
        assertNull(ContentKeyParser.parse("channel--5"))
        assertNull(ContentKeyParser.parse("show-3"))
        assertNull(ContentKeyParser.parse("channel-x"))
    }
}
