package app.ui.insets

import android.view.View
import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment

/**
 * Phones: the sliding player keeps clear of the navigation bar, and its panel of the side bars.
 * With the navigation control at the bottom the tab bar already stands above the navigation bar,
 * so the player adds nothing there. The space view under the content follows the player.
 */
class BottomPaddingAvoidanceInsetTarget(
    private val player: Fragment,
    private val panel: View?,
    private val spaceView: View?,
    private val isBottomNavigation: Boolean,
) : InsetsTarget {
    override fun applyInsets(state: InsetsState) {
        val bars = state.systemBars
        val bottom = if (isBottomNavigation) 0 else bars.bottomPx
        player.view?.updatePadding(bottom = bottom)
        panel?.updatePadding(left = bars.leftPx, right = bars.rightPx)
        spaceView?.updatePadding(bottom = bottom)
    }
}
