package app.ui.insets

import androidx.core.view.updatePadding
import androidx.fragment.app.Fragment

/**
 * Tablets (the player stands beside the content, with no sliding panel): the player keeps clear
 * of the navigation bar, and the content keeps clear of the navigation and side bars.
 */
class BottomPaddingInsetsTarget(
    private val player: Fragment,
    private val listener: ContentSizeListener,
) : InsetsTarget {
    override fun applyInsets(state: InsetsState) {
        val bars = state.systemBars
        player.view?.updatePadding(bottom = bars.bottomPx)
        listener.onContentSizesChanged(InsetSizes(0, bars.bottomPx, bars.leftPx, bars.rightPx))
    }
}
