package app.ui.insets

import android.view.View
import androidx.core.view.updatePadding
import app.connectivity2.NoInternetMode

/**
 * The connectivity bar under the toolbar: it keeps clear of the side bars, and while there is no
 * internet (the bar is shown) also of the navigation bar at the bottom. The bar's view model
 * (the connectivity bar's) is the one the connectivity mode in the state was read from.
 */
class NoInternetDisplayModeInsetsTarget(
    private val connectivityBar: View,
    private val viewModel: Any?,
) : InsetsTarget {
    override fun applyInsets(state: InsetsState) {
        val bars = state.systemBars
        val bottom = if (state.connectivity is NoInternetMode || state.noInternetLocked) bars.bottomPx else 0
        connectivityBar.updatePadding(left = bars.leftPx, right = bars.rightPx, bottom = bottom)
    }
}
