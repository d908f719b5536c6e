package app.internal

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.HorizontalAnchorable
import androidx.constraintlayout.compose.HorizontalAnchor as Anchor

/**
 * Links a top or bottom edge to an anchor. In linkToDefaults, bit 2 of mask means the margin was
 * left at its default of 0.
 */
object HorizontalAnchor {
    fun linkToDefaults(anchorable: HorizontalAnchorable, anchor: Anchor, margin: Float, mask: Int) =
        linkTo(anchorable, anchor, if (mask and 2 != 0) 0f else margin)

    fun linkTo(anchorable: HorizontalAnchorable, anchor: Anchor, margin: Float) =
        anchorable.linkTo(anchor, margin.dp)
}
