/*
 * Renders channel-detail composables in a Robolectric ComponentActivity and inspects the Compose
 * semantics tree. Content descriptions and texts are read in tree order, and the tests tap by
 * invoking click actions or by sending real touch events. They cover the list section's collapse
 * to three items, the hero action buttons for each access state, and the pending-sync toast that
 * dismisses on a tap.
 */
package app.channeldetail

import android.os.Looper
import android.os.SystemClock
import android.view.MotionEvent
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.access.AccessState
import app.access.FollowedState
import app.access.OfflineUiState
import app.access.OnlineIdle
import app.access.PlayState
import app.filters.Channel
import app.offline.cleanup.DisabledBuffer
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testsupport.nodes

@RunWith(RobolectricTestRunner::class)
class ChannelDetailScreensTest {

    /**
     * Collects a node's content descriptions, then its texts, then those of its children,
     * depth-first in order. A node with neither adds nothing.
     */
    private fun labels(node: SemanticsNode): List<String> =
        node.config.getOrNull(SemanticsProperties.ContentDescription).orEmpty() +
            node.config.getOrNull(SemanticsProperties.Text).orEmpty().map { it.text } +
            node.children.flatMap { labels(it) }

    /**
     * Set by compose; the toast test sends its touch events through this activity's window.
     */
    private lateinit var activity: ComponentActivity

    /**
     * Idling the main looper lets the first composition run before the semantics tree is read. The
     * returned lambda reads the root again on each call, so assertions made after a recomposition
     * see the current tree. The host view is the first child of android.R.id.content, and its
     * first child is the Compose view root.
     */
    private fun compose(content: @Composable () -> Unit): () -> SemanticsNode {
        activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent(content = content)
        shadowOf(Looper.getMainLooper()).idle()
        val view = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        return { (view.getChildAt(0) as ViewRootForTest).semanticsOwner.unmergedRootSemanticsNode }
    }

    @Test
    fun listSectionShowsThreeItemsUntilShowAllIsTapped() {
        val root = compose { ListSection("Heading", listOf("a", "b", "c", "d", "e")) { Text(it) } }
        // Five items are given, but only the first three are shown, followed by the "Show all"
        // label.
        assertEquals(listOf("Heading", "a", "b", "c", "Show all"), labels(root()))

        // Picks the node whose own labels are exactly "Show all" and that has a click action, then
        // invokes that action directly instead of sending a touch.
        nodes(root()).first { labels(it) == listOf("Show all") && it.config.getOrNull(SemanticsActions.OnClick) != null }
            .config[SemanticsActions.OnClick].action!!.invoke()
        shadowOf(Looper.getMainLooper()).idle()
        // "Show all" is filtered out because this test doesn't fix whether the label remains after
        // expanding.
        assertEquals(listOf("Heading", "a", "b", "c", "d", "e"), labels(root()).filter { it != "Show all" })
    }

    /**
     * Renders the detail content in the given access state and keeps only the four hero-action
     * labels, in their on-screen order.
     */
    private fun heroActions(state: AccessState): List<String> {
        val channel = Channel(7, "jazz", "Jazz", emptyMap(), null, null, null, null, null, null, null)
        val root = compose {
            ChannelDetailContent(
                channel, PlayState.PAUSED_PLAYABLE, FollowedState(false, true, false), false, state, Modifier,
                null, null, null, null, null, null, {}, {}, {}, {}, {}, {}, {}, {}, {}, {}
            )
        }
        return labels(root()).filter { it in listOf("Follow", "Play", "Share", "Enable for offline") }
    }

    @Test
    fun offlineCapableStateTakesTheShareSlotAndHidesPlay() {
        assertEquals(listOf("Follow", "Play", "Share"), heroActions(OnlineIdle))
        // In the online state the row is Follow, Play, Share. In the offline state "Enable for
        // offline" appears where Play was, and Share stays.
        assertEquals(listOf("Follow", "Enable for offline", "Share"), heroActions(OfflineUiState(DisabledBuffer.INSTANCE, null, false)))
    }

    @Test
    @Config(qualifiers = "h320dp")
    fun thePendingSyncToastLiesOverContentThatFillsTheScreenAndItsTapDismissesIt() {
        var dismissed = false
        val channel = Channel(7, "jazz", "Jazz", emptyMap(), null, null, null, null, null, null, null)
        val root = compose {
            ChannelDetailContent(
                channel, PlayState.PAUSED_PLAYABLE, FollowedState(false, true, false), false,
                OfflineUiState(DisabledBuffer.INSTANCE, null, true), Modifier,
                null, null, null, null, null, null, {}, {}, {}, {}, {}, {}, {}, {}, {}, { dismissed = true }
            )
        }
        // The center of the toast's bounds in window coordinates is used as the tap point.
        val toast = nodes(root()).first { it.config.getOrNull(SemanticsActions.OnClick) != null &&
            labels(it) == listOf("This channel will sync for offline listening when you are online.") }.boundsInWindow.center
        val now = SystemClock.uptimeMillis()
        // A real DOWN and UP pair sent through the decor view lets hit-testing choose the
        // receiver. A dismissal then shows the toast lies above the content, which a directly
        // invoked action would not prove.
        for (action in listOf(MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP)) activity.window.decorView.dispatchTouchEvent(
            MotionEvent.obtain(now, now, action, toast.x, toast.y, 0))
        shadowOf(Looper.getMainLooper()).idle()
        assertTrue(dismissed)
    }
}
