package app.ui.insets

import android.view.View
import androidx.fragment.app.Fragment
import com.obrezo.jr.R
import de.hafas.slidinguppanel.SlidingUpPanelLayout.PanelState

/**
 * Phones: tells the content what to keep clear of at the bottom: the navigation bar, and the
 * collapsed player bar (the part of the panel that stays in view) while the screen shows the
 * player and its panel is not hidden.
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
        val playerHeight = if (playerShown) playerView!!.resources.getDimensionPixelSize(R.dimen.player_space_height) else 0
        listener.onContentSizesChanged(InsetSizes(0, bars.bottomPx + playerHeight, bars.leftPx, bars.rightPx))
    }
}
