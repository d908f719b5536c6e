/*
 * Reacts to sliding-panel state changes for MainActivity. Unless navigation is blocked, a
 * COLLAPSED or EXPANDED state is stored on the activity and insets are recomputed. A
 * PlayerSlideInfo carrying the mapped ConnectionState is then pushed into the activity's
 * playerSlideInfoSink.
 */
package app.misc

import com.obrezo.app.ui.MainActivity
import de.hafas.slidinguppanel.SlidingUpPanelLayout
import de.hafas.slidinguppanel.SlidingUpPanelLayout.PanelState as SlidingPanelState
import player.slide.ConnectionState
import player.slide.PlayerSlideInfo

/**
 * Panel state listener for MainActivity.
 *
 * This handles:
 * - Sliding panel state changes
 * - Player slide info updates
 */
class PanelStateListener(
    private val activity: MainActivity
) : SlidingUpPanelLayout.PanelSlideListener {

    override fun onPanelStateChanged(
        panel: SlidingUpPanelLayout,
        previousState: SlidingPanelState,
        newState: SlidingPanelState
    ) {
        // While navigation is blocked, changes are ignored entirely, so panelState and the sink
        // keep their last values.
        if (activity.mainViewModel.shouldBlockNavigation()) {
            return
        }

        activity.logger.log("onPanelStateChanged: $previousState -> $newState")

        // Any other new state leaves panelState, the insets and the sink untouched.
        if (newState == SlidingPanelState.COLLAPSED ||
            newState == SlidingPanelState.EXPANDED) {
            activity.panelState = newState
            activity.updateInsets(activity.insetsHandler, "onPanelStateChanged")
            val sink = activity.playerSlideInfoSink

            // Map panel state (by position) to the player visibility
            val connectionState = when (newState.ordinal) {
                // The mapping goes by the enum constant's position, not its name, so reordering
                // PanelState's constants changes which ConnectionState is sent.
                0 -> ConnectionState.EXPANDED
                1 -> ConnectionState.COLLAPSED
                3 -> ConnectionState.CLOSED
                else -> ConnectionState.EXPANDING
            }

            sink.setValue(PlayerSlideInfo(-1.0f, connectionState))
        }

        if (activity.drawerNavigation != null) {
            activity.mainViewModel.shouldBlockNavigation()
        }
    }
}
