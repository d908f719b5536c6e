/*
 * Checks how generated navigation argument classes read a Bundle: which keys are required, whether
 * null is accepted, and which defaults fill absent keys.
 */
package app.navigation3

import android.os.Bundle
import app.offline.sync.ContentOfflineSyncDialogFragmentArgs
import app.player.ui.SearchFragmentArgs
import com.obrezo.app.ui.search.SearchResultType
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class NavArgsTest {
    @Test
    fun offlineSyncArgsNeedANonNullContentId() {
        val bundle = Bundle()
        assertThrows { ContentOfflineSyncDialogFragmentArgs.fromBundle(bundle) }
        // putString with null still adds the key, so this checks that a present but null content
        // id is also rejected.
        bundle.putString("syncableContentId", null)
        assertThrows { ContentOfflineSyncDialogFragmentArgs.fromBundle(bundle) }
        bundle.putString("syncableContentId", "channel:5")
        assertEquals("channel:5", ContentOfflineSyncDialogFragmentArgs.fromBundle(bundle).syncableContentId)
    }

    @Test
    fun searchArgsNeedTheQueryKeyAndDefaultTheRest() {
        assertThrows { SearchFragmentArgs.fromBundle(Bundle()) }
        // The query key must be present but may hold null. resultType and deeplinkTime fall back
        // to ALL and -1.
        val args = SearchFragmentArgs.fromBundle(Bundle().apply { putString("query", null) })
        assertNull(args.query)
        assertEquals(SearchResultType.ALL, args.resultType)
        assertEquals(-1L, args.deeplinkTime)
    }

    /**
     * Only an IllegalArgumentException passes. Any other exception propagates, and no exception at
     * all raises AssertionError.
     */
    private fun assertThrows(block: () -> Unit) {
        try {
            block()
        } catch (expected: IllegalArgumentException) {
            return
        }
        throw AssertionError("expected IllegalArgumentException")
    }
}
