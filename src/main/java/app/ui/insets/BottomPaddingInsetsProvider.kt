package app.ui.insets

import android.view.View
import androidx.fragment.app.Fragment
import de.hafas.slidinguppanel.SlidingUpPanelLayout.PanelState

/**
 * Phones: tells the content what to keep clear of at the bottom: the navigation bar, and the
 * player while the screen shows it and its panel is not hidden.
 */
class BottomPaddingInsetsProvider(
    private val player: Fragment,
    private val listener: ContentSizeListener,
) : InsetsTarget {
    override fun applyInsets(state: InsetsState) {
        val bars = state.systemBars
        val playerView = player.view
        val playerShown = state.config?.showPlayer != false && state.panelState != PanelState.HIDDEN &&
            playerView != null && playerView.visibility == View.VISIBLE
        val playerHeight = if (playerShown) playerView!!.height else 0
        listener.onContentSizesChanged(InsetSizes(0, bars.bottomPx + playerHeight, bars.leftPx, bars.rightPx))
    }
}
