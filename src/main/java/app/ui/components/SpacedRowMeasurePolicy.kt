/*
 * Lays out exactly two children. It measures both, takes the wider child's width and the sum of
 * their heights minus the spacing, and hands horizontally centred x offsets to FirstSecondLayout
 * for placement.
 */
package app.ui.components

import androidx.compose.ui.layout.Measurable
import androidx.compose.ui.layout.MeasurePolicy
import androidx.compose.ui.layout.MeasureResult
import androidx.compose.ui.layout.MeasureScope
import androidx.compose.ui.unit.Constraints
import androidx.compose.ui.unit.Dp

class SpacedRowMeasurePolicy(val spacing: Float) : MeasurePolicy {

    override fun MeasureScope.measure(
        measurables: List<Measurable>,
        constraints: Constraints
    ): MeasureResult {
        val spacingPx = Dp(spacing).roundToPx()
        // Minimums are cleared so each child may be smaller than the parent's minimum. Fewer than
        // two measurables throws IndexOutOfBoundsException.
        val childConstraints = constraints.copy(minWidth = 0, minHeight = 0)
        val first = measurables[0].measure(childConstraints)
        val second = measurables[1].measure(childConstraints)
        val width = Math.max(first.width, second.width)
        // Example: heights 40 and 20 px with 8 dp spacing at density 2 (16 px) give 44. Widths 100
        // and 60 give width 100 and secondX 20.
        val height = first.height + second.height - spacingPx
        val firstX = (width - first.width) / 2
        val secondX = (width - second.width) / 2
        return layout(width, height, placementBlock = FirstSecondLayout(first, firstX, second, secondX, spacingPx))
    }
}
