package app.ui.insets

import android.view.View
import androidx.core.view.updateLayoutParams
import androidx.core.view.updatePadding

/**
 * The main toolbar stands below the status bar: its container is padded by the status bar and
 * the side bars, and the toolbar keeps the action bar height.
 */
class MainToolbarInsetsTarget(
    private val toolbar: View,
    private val toolbarContainer: View?,
    private val actionBarHeight: Int,
) : InsetsTarget {
    override fun applyInsets(state: InsetsState) {
        val bars = state.systemBars
        (toolbarContainer ?: toolbar).updatePadding(top = bars.topPx, left = bars.leftPx, right = bars.rightPx)
        if (actionBarHeight > 0) {
            toolbar.updateLayoutParams { height = actionBarHeight }
        }
    }
}
