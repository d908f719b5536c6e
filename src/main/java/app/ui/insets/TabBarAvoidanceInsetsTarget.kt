package app.ui.insets

import android.view.View
import androidx.core.view.updatePadding

/**
 * Navigation control at the bottom (a tab bar): it sits above the system navigation bar, and the
 * sliding player panel keeps clear of the side bars.
 */
class TabBarAvoidanceInsetsTarget(
    private val navControl: InsetsAware,
    private val panel: View?,
) : InsetsTarget {
    override fun applyInsets(state: InsetsState) {
        val bars = state.systemBars
        navControl.applySizes(InsetSizes(0, bars.bottomPx, bars.leftPx, bars.rightPx))
        panel?.updatePadding(left = bars.leftPx, right = bars.rightPx)
    }
}
