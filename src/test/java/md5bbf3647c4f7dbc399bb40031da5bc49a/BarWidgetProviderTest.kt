/*
 * Fills the bar widget's remote views for a playing, single-mode state and inflates them into a
 * real view tree under Robolectric. That lets the test read visibility and text from actual views
 * rather than from RemoteViews actions. In single mode it expects only the standalone play/pause
 * control to show, the full transport controls and the context title to be hidden, and the curator
 * credit to sit in the secondary label.
 */
package md5bbf3647c4f7dbc399bb40031da5bc49a

import android.view.View
import android.widget.FrameLayout
import android.widget.RemoteViews
import android.widget.TextView
import app.ui.base.CuratedBy
import app.ui.base.TransportMode
import app.ui.base.WidgetPlaybackState
import app.ui.base.WidgetState
import com.obrezo.jr.R
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class BarWidgetProviderTest {
    @Test
    fun singleModeShowsOnlyPlayPauseAndTheCuratorCredit() {
        val context = RuntimeEnvironment.getApplication()
        // The context title is a single space and the curator is Ana; the assertions expect the
        // title label hidden and "Curated by Ana" as the secondary text.
        val state = WidgetState(WidgetPlaybackState.PLAYING, TransportMode.SINGLE, " ", "Night Drive", CuratedBy("Ana"), null)
        // applyState returns the views it filled; no widget ids are passed.
        val views = BarWidgetProvider().applyState(RemoteViews(context.packageName, R.layout.bar_widget), state, context, intArrayOf())
        // Inflates the layout and replays the recorded actions onto it, with a FrameLayout as
        // parent.
        val root = views.apply(context, FrameLayout(context))

        assertEquals(View.VISIBLE, root.findViewById<View>(R.id.standalonePlayPauseContainer).visibility)
        assertEquals(View.GONE, root.findViewById<View>(R.id.fullTransportControlsContainer).visibility)
        assertEquals(View.GONE, root.findViewById<View>(R.id.mediaContextTitleLabel).visibility)
        assertEquals("Curated by Ana", root.findViewById<TextView>(R.id.mediaSecondaryLabel).text.toString())
    }
}
