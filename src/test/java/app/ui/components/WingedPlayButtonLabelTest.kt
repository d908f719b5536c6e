/*
 * Composes a WingedPlayButtonLabel inside a Row in a new activity and reads back every text in the
 * semantics tree. The label text shows when the first argument is false, and no text is left at
 * all when it is true.
 */
package app.ui.components

import android.os.Looper
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.foundation.layout.Row
import androidx.compose.runtime.currentComposer
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class WingedPlayButtonLabelTest {

    /**
     * Collects texts depth-first, with a parent's texts before its children's.
     */
    private fun texts(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } + node.children.flatMap { texts(it) }

    private fun composedTexts(label: WingedPlayButtonLabel): List<String> {
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        // The label takes the Row's scope as its first argument, so it is invoked from inside Row.
        activity.setContent { Row { label.invoke(this, currentComposer, 0) } }
        // Idling the main looper runs the composition before the tree is read.
        shadowOf(Looper.getMainLooper()).idle()
        val content = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        return texts((content.getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode)
    }

    @Test
    fun buttonShowsTheLabelUntilHighlightedThenTheSpinnerAlone() {
        assertEquals(listOf("Play"), composedTexts(WingedPlayButtonLabel(false, "Play")))
        // When the label is highlighted it exposes no text at all, not even the label.
        assertEquals(emptyList<String>(), composedTexts(WingedPlayButtonLabel(true, "Play")))
    }
}
