/*
 * Checks the collapsed player bar in MainActivity. At start it is invisible, because the
 * no-internet lock holds the player expanded. It becomes visible after no-internet mode is turned
 * off and the sliding panel is collapsed.
 */
package com.obrezo.app.ui.player

import android.os.Looper
import android.view.View
import com.obrezo.app.ui.MainActivity
import com.obrezo.jr.R
import de.hafas.slidinguppanel.SlidingUpPanelLayout
import de.hafas.slidinguppanel.SlidingUpPanelLayout.PanelState
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf

@RunWith(RobolectricTestRunner::class)
class CollapsedPlayerFragmentTest {

    @Test
    fun collapsedBarHidesWhileThePlayerStandsExpandedAndShowsWhenThePanelCollapses() {
        val activity = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        shadowOf(Looper.getMainLooper()).idle()
        // The visibility belongs to the parent of the control-and-info layout, which is the whole
        // bar.
        val bar = activity.findViewById<View>(R.id.collapsedPlayerControlAndInfoLayout).parent as View

        // The no-internet lock pins the player expanded: the bar keeps its space but hides.
        assertEquals(View.INVISIBLE, bar.visibility)

        // Lifting no-internet mode alone is not the trigger; the panel must also be collapsed
        // before the bar shows.
        activity.mainViewModel.setNoInternetMode(false)
        activity.findViewById<SlidingUpPanelLayout>(R.id.slidingUpPanelLayout).panelState = PanelState.COLLAPSED
        // Panel state changes and the bar's response run on the main looper.
        shadowOf(Looper.getMainLooper()).idle()
        assertEquals(View.VISIBLE, bar.visibility)
    }
}
