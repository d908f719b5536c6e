/*
 * Renders OfflineSettings in a Robolectric ComponentActivity and searches its Compose semantics
 * tree for the "Clear cached content" row, checking that the row appears only when something is
 * stored and no clear is running, and that clicking it calls the callback once.
 */
package app.offline.settings

import android.os.Looper
import android.view.ViewGroup
import androidx.activity.ComponentActivity
import androidx.activity.compose.setContent
import androidx.compose.ui.platform.ViewRootForTest
import androidx.compose.ui.semantics.SemanticsActions
import androidx.compose.ui.semantics.SemanticsNode
import androidx.compose.ui.semantics.SemanticsProperties
import androidx.compose.ui.semantics.getOrNull
import app.offline.cleanup.SyncNetwork
import app.offline3.ScreenState
import kg.StorageUsageInfo
import offline.settings.OfflineSettings
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNull
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class OfflineSettingsTest {

    /**
     * Depth-first search that returns the first node whose text equals the given string exactly,
     * or null.
     */
    private fun find(node: SemanticsNode, text: String): SemanticsNode? =
        if (node.config.getOrNull(SemanticsProperties.Text).orEmpty().any { it.text == text }) node
        else node.children.firstNotNullOfOrNull { find(it, text) }

    private fun clearRow(offlineBytes: Long, clearing: Boolean, onClear: () -> Unit): SemanticsNode? {
        val state = ScreenState(SyncNetwork.WIFI, null, StorageUsageInfo(offlineBytes, 1_000_000L, 2_000_000L), clearing)
        val activity = Robolectric.buildActivity(ComponentActivity::class.java).setup().get()
        activity.setContent { OfflineSettings(state, {}, {}, onClear) }
        // Idling the main looper lets the composition run before the tree is read.
        shadowOf(Looper.getMainLooper()).idle()
        // The content view's first child holds the composition; its own first child exposes the
        // semantics owner.
        val view = activity.findViewById<ViewGroup>(android.R.id.content).getChildAt(0) as ViewGroup
        return find((view.getChildAt(0) as ViewRootForTest).semanticsOwner.rootSemanticsNode, "Clear cached content")
    }

    @Test
    fun clearingIsOfferedOnlyWithStoredContentAndNoClearRunning() {
        // Zero stored bytes, then a clear already running: no row either way.
        assertNull(clearRow(0L, false) {})
        assertNull(clearRow(500L, true) {})
        var cleared = 0
        clearRow(500L, false) { cleared++ }!!.config[SemanticsActions.OnClick].action!!.invoke()
        assertEquals(1, cleared)
    }
}
