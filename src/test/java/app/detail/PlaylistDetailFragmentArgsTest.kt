/*
 * Checks that PlaylistDetailFragmentArgs survives a round trip through a Bundle, and what an empty
 * Bundle yields.
 */
package app.detail

import android.os.Bundle
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PlaylistDetailFragmentArgsTest {
    @Test
    fun argsSurviveTheBundleAndMissingKeysKeepTheirDefaults() {
        val args = PlaylistDetailFragmentArgs("chill-mix", 42L, true)
        assertEquals(args, PlaylistDetailFragmentArgs.fromBundle(args.toBundle()))

        val defaults = PlaylistDetailFragmentArgs.fromBundle(Bundle())
        assertEquals(PlaylistDetailFragmentArgs(3, "ignored", 7L), defaults)
        // A bundle without the id key yields -1 for playlistId.
        assertEquals(-1L, defaults.playlistId)
    }
}
