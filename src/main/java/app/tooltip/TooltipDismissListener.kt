package app.tooltip

import app.player2.ExpandedPlayerViewModel

/**
 * Hears the dismissal of one of the expanded player's tooltips; kind 2 is the not-playable-offline
 * tooltip, which is not asked for again once dismissed.
 */
class TooltipDismissListener(private val viewModel: ExpandedPlayerViewModel, private val kind: Int) : () -> Unit {
    override fun invoke() {
        if (kind == 2) {
            viewModel.skippingEnabled.value = false
        }
    }
}
