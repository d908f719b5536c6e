package app.common2

import androidx.compose.ui.unit.dp
import androidx.constraintlayout.compose.VerticalAnchorable
import androidx.constraintlayout.compose.VerticalAnchor as Anchor

/**
 * Links a start or end edge to an anchor. Bit 2 of mask means the margin was left at its default
 * of 0.
 */
object VerticalAnchor {
    fun linkToDefaults(anchorable: VerticalAnchorable, anchor: Anchor, margin: Float, mask: Int) =
        anchorable.linkTo(anchor, (if (mask and 2 != 0) 0f else margin).dp)
}
