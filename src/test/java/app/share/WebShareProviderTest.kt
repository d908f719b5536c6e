/*
 * Checks the curator share text that WebShareProvider builds for three integer arguments. 0 gives
 * a sentence with the curator's name and the link, 1 gives the bare link, and 2 gives a tweet that
 * tags the service's handle.
 */
package app.share

import app.playlists.Curator
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class WebShareProviderTest {
    private val context = RuntimeEnvironment.getApplication()
    private val url = "https://www.streamstation.example/curators/dj"

    private fun curator(name: String?) = Curator(1, "dj", name, null, null, null, null, null)

    @Test
    fun curatorShareTextPerVariantAndTweetKeptWithin280Characters() {
        assertEquals("Check out playlists by Ann on StreamStation: $url", WebShareProvider(context, 0).createListView(curator("Ann")).text())
        assertEquals(url, WebShareProvider(context, 1).createListView(curator("Ann")).text())
        // With no curator name, the provider built with 0 falls back to the bare link.
        assertEquals(url, WebShareProvider(context, 0).createListView(curator(null)).text())
        assertEquals("Check out playlists by Ann on @StreamStationLive $url", WebShareProvider(context, 2).createListView(curator("Ann")).text())

        // A 300-character name pushes the tweet past 280 characters. The name part is cut to end
        // in an ellipsis, while the fixed tail and the link stay whole, for exactly 280
        // characters.
        val tweet = WebShareProvider(context, 2).createListView(curator("a".repeat(300))).text()
        assertEquals(280, tweet.length)
        assertTrue(tweet.endsWith("\u2026 on @StreamStationLive $url"))
    }
}
