/*
 * Draws up to four border lines behind content. Each side with a non-zero width is converted from
 * dp to pixels through the stored density and drawn by BorderLines. The left and top lines sit at
 * offset 0, the right line at the full width and the bottom line at the full height.
 */
package app.ui.drawing

import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp
import borders.BorderLines

/**
 * A draw lambda that draws borders around content.
 */
class BorderDrawLambda(
    val leftWidth: Float,
    val density: Density,
    val topWidth: Float,
    val rightWidth: Float,
    val bottomWidth: Float,
    val color: Long,
    val strokeWidth: Float,
    val cornerRadius: Float
) : (DrawScope) -> Unit {

    override fun invoke(p1: DrawScope) {
        val zero = 0f
        // A side whose width is exactly 0 dp draws nothing; the other three sides are checked
        // independently.
        if (Dp(leftWidth) != Dp(zero)) {
            BorderLines.drawVerticalLine(
                p1,
                density, color, strokeWidth,
                density.run { Dp(leftWidth).toPx() },
                0.0f
            )
        }

        if (Dp(rightWidth) != Dp(zero)) {
            // The offset is read from p1.size on every draw, so the right and bottom lines follow
            // the current size of the draw area.
            BorderLines.drawVerticalLine(
                p1,
                density, color,
                strokeWidth, density.run { Dp(rightWidth).toPx() },
                p1.size.width
            )
        }

        if (Dp(topWidth) != Dp(zero)) {
            BorderLines.drawHorizontalLine(
                p1, density, color, cornerRadius,
                density.run { Dp(topWidth).toPx() },
                0.0f
            )
        }

        if (Dp(bottomWidth) != Dp(zero)) {
            BorderLines.drawHorizontalLine(
                p1, density, color, cornerRadius,
                density.run { Dp(bottomWidth).toPx() },
                p1.size.height
            )
        }
    }
}
