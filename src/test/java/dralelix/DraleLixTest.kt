/*
 * Checks how votes compare: isSameTarget ignores the vote direction but needs the same track, the
 * same number and the same vote kind, while equality also compares the direction.
 */
package dralelix

import app.channel.state.Track2
import java.net.URI
import org.joda.time.Duration
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNotEquals
import org.junit.Assert.assertTrue
import org.junit.Test

class DraleLixTest {
    /**
     * Data class, so two TestTrack(1) compare equal; the key is derived from the id, e.g. id 1
     * gives "track-1".
     */
    private data class TestTrack(override val id: Long) : Track2 {
        override val artist: String? = null
        override val title: String? = null
        override val length: Duration? = null
        override val key: String = "track-$id"
        override val audioUri: URI? = null
        override fun describe() = key
    }

    @Test
    fun aVoteTargetsATrackInOneChannelWhateverItsType() {
        val up = ChannelDraleLix(TestTrack(1), VoteType.UP, 10)
        val down = ChannelDraleLix(TestTrack(1), VoteType.DOWN, 10)
        assertTrue(up.isSameTarget(down))
        assertNotEquals(up, down)
        assertFalse(up.isSameTarget(ChannelDraleLix(TestTrack(1), VoteType.UP, 11)))
        // Same track, direction and number, yet a playlist vote does not target the same thing as
        // a channel vote.
        assertFalse(up.isSameTarget(PlaylistDraleLix(TestTrack(1), VoteType.UP, 10)))
        assertNotEquals(
            DraleLixUpdate(up, UpdateType.ADD),
            DraleLixUpdate(down, UpdateType.ADD)
        )
    }
}
