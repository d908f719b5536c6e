package app.ui.components

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.Dp

/**
 * Draws a vertically centred rounded track across the full width and a second rounded bar
 * covering [heightFraction] of that width on top of it.
 */
class StripeDrawer(
    private val stripeWidth: Float,
    private val gapWidth: Float,
    private val heightFraction: Float,
    private val colorA: Long,
    private val colorB: Long
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        val cornerRadius = with(drawScope) { Dp(stripeWidth).toPx() }
        val barHeight = with(drawScope) { Dp(gapWidth).toPx() }
        // topPadding centres the bar vertically: a height of 20 and a bar of 4 give 8.
        val topPadding = (drawScope.size.height - barHeight) / 2.0f
        // Despite its name, this is the fill width. For example, 300 × 0.25 = 75.
        val stripeHeight = drawScope.size.width * heightFraction

        val trackOffset = Offset(0.0f, topPadding)
        // The track spans the full canvas width.
        val trackWidth = drawScope.size.width
        val trackSize = Size(trackWidth, barHeight)
        // The same radius is used on both axes, so the corners are circular.
        val trackCorner = CornerRadius(cornerRadius, cornerRadius)
        // The track is drawn first so the fill is painted over it. Both share the same offset, so
        // the fill starts at the left edge of the track.
        drawScope.drawRoundRect(Color(colorA.toULong()), trackOffset, trackSize, trackCorner)

        val fillOffset = Offset(0.0f, topPadding)
        val fillSize = Size(stripeHeight, barHeight)
        val fillCorner = CornerRadius(cornerRadius, cornerRadius)
        drawScope.drawRoundRect(Color(colorB.toULong()), fillOffset, fillSize, fillCorner)
    }
}
