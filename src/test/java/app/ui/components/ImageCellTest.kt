/*
 * Composes one playlist cell in a Robolectric activity, then collects content descriptions from
 * its semantics tree to check which state icons appear and in what order.
 */
package app.ui.components

import android.os.Looper
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.channel.state.ArtworkSize
import app.content3.StateIcon
import app.library.PlaylistCellItem
import app.playlists.Playlist
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class ImageCellTest {

    /**
     * Walks depth-first, so a node's own descriptions come before those of its children, in child
     * order.
     */
    private fun descriptions(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() + node.children.flatMap { descriptions(it) }

    @Test
    fun cellShowsTheItemsStateIconsInDeclaredOrder() {
        val playlist = Playlist(3, "Mix", "mix", null, null, null, null, null, null, null, null, null, null, null)
        // The set lists OFFLINE_ENABLED first, but FOLLOWED is expected first, so the cell does
        // not keep the set's order.
        val item = PlaylistCellItem(playlist, true, setOf(StateIcon.OFFLINE_ENABLED, StateIcon.FOLLOWED))
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent {
            // drawImageCell is called with the current composer and the trailing integer arguments
            // exactly as written.
            CellGridComposables.drawImageCell(Modifier, item, 0, listOf(ArtworkSize.DEFAULT), null, null, null, null, currentComposer, 0, 0xfe)
        }
        // Idling the main looper lets composition finish before the tree is read.
        shadowOf(Looper.getMainLooper()).idle()
        val content = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        // The unmerged tree keeps each icon's description on its own node instead of folding it
        // into a parent.
        val root = (content.getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode
        assertEquals(listOf("FOLLOWED", "OFFLINE_ENABLED"), descriptions(root))
    }
}
