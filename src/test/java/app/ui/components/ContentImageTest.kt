package app.ui.components

import app.channel.state.ArtworkSize
import app.model2.Show
import app.playlists.Curator
import app.showlist.ShowCellItem
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test

class ContentImageTest {
    @Test
    fun artworkAddressIsTheFirstSizeTheContentHas() {
        val curator = Curator(1, "c", null, null, null, null, null, mapOf(ArtworkSize.COMPACT to "compact-url"))
        assertEquals("compact-url", artworkUrl(curator, listOf(ArtworkSize.DEFAULT, ArtworkSize.COMPACT)))
        // A cell item is looked up through the show behind it, whose addresses are keyed by lower-case size names.
        val show = Show(2, null, "s", null, null, null, null, null, null, null, null, null, "s", null, null, mapOf("default" to "show-url"))
        assertEquals("show-url", artworkUrl(ShowCellItem(show), listOf(ArtworkSize.SQUARE, ArtworkSize.DEFAULT)))
        assertNull(artworkUrl(show, listOf(ArtworkSize.SQUARE)))
    }
}
