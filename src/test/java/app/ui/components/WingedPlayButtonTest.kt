/*
 * Composes WingedPlayButton and drawStyledButton in a new activity and reads content descriptions
 * from the semantics tree. This shows which icon buttons appear and in what order. A null icon
 * slot is expected to leave no button behind.
 */
package app.ui.components

import android.os.Looper
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.runtime.Composable
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import com.obrezo.jr.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WingedPlayButtonTest {

    /**
     * Walks depth-first, with a node's descriptions before its children's.
     */
    private fun descriptions(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() + node.children.flatMap { descriptions(it) }

    /**
     * Every button shares one drawable and an empty click handler, so only the description tells
     * the buttons apart.
     */
    private fun icon(description: String) = IconButtonData(icon = R.drawable.icon_close, contentDescription = description, onClick = {})

    /**
     * Each call builds its own activity, so compositions from earlier calls do not leak into the
     * tree that is read.
     */
    private fun composedDescriptions(content: @Composable () -> Unit): List<String> {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent(content = content)
        shadowOf(Looper.getMainLooper()).idle()
        val view = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        return descriptions((view.getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode)
    }

    @Test
    fun showsTheCentreAndOnlyTheWingsThatHaveAnIcon() {
        // The last slot is null, so only Follow and Play appear, in that order.
        val data = WingedPlayButtonData(false, icon("Follow"), icon("Play"), null)
        assertEquals(listOf("Follow", "Play"), composedDescriptions { WingedPlayButton(data) })
    }

    @Test
    fun styledButtonAddsTheOuterButtonAfterTheWings() {
        // The second slot is null. Share, passed fourth, comes out before Play, passed third, and
        // the extra Queue button comes last.
        val data = WingedPlayButtonWithExtraActionsData(WingedPlayButtonData(false, null, icon("Play"), icon("Share")), icon("Queue"))
        assertEquals(listOf("Share", "Play", "Queue"), composedDescriptions { drawStyledButton(data, currentComposer, 0) })
    }
}
