/*
 * Paints a horizontal pill-shaped bar into a draw scope. In gradient mode, slanted stripes of two
 * alternating colours are laid across the width inside a rounded clip. Otherwise the pill is
 * filled with one colour. In both modes a shorter pill in a third colour can then be laid over the
 * left part as a percentage fill.
 */
package app.ui.components

import android.graphics.Path
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.asAndroidPath
import androidx.compose.ui.graphics.drawscope.DrawContext
import androidx.compose.ui.graphics.drawscope.DrawScope
import kotlin.math.floor

/**
 * Draws a pill-shaped bar: alternating diagonal stripes in [colorB] and [colorBMixRatio] clipped
 * to the pill when [useGradient] is set, otherwise a solid [bgGradientColor] pill. A [colorA] pill
 * covering [extraBgLayerNumPercent] percent of the width is drawn on top when that is positive.
 */
class DiagonalStripeDrawer(
    private val angleDegrees: Float,
    private val useGradient: Boolean,
    private val bgGradientColor: Long,
    private val extraBgLayerNumPercent: Int,
    private val colorA: Long,
    private val pathStripeOffset: Float,
    private val colorAMixRatio: Float,
    private val pathStripeOffset2: Float,
    private val colorB: Long,
    private val colorBMixRatio: Long
) : (DrawScope) -> Unit {
    override fun invoke(drawScope: DrawScope) {
        // The loop advances by this width each pass, so it must be positive for the loop to end.
        val stripeWidth = pathStripeOffset2
        val width = drawScope.size.width
        val height = drawScope.size.height
        val halfHeight = height / 2.0f

        // Horizontal shift between the top and the bottom edge of a stripe
        val angleOffset = -height * Math.tan(Math.toRadians(angleDegrees.toDouble())).toFloat()

        if (useGradient) {
            val clipPath = androidx.compose.ui.graphics.Path()
            val bounds = Rect(Offset.Zero, drawScope.size)
            // Packing halfHeight into both halves and unpacking it gives radiusX and radiusY both
            // equal to half the height, which turns both ends into semicircles.
            val center = (java.lang.Float.floatToRawIntBits(halfHeight).toLong() shl 32) or
                (java.lang.Float.floatToRawIntBits(halfHeight).toLong() and 0xffffffffL)
            val radiusX = java.lang.Float.intBitsToFloat((center shr 32).toInt())
            val radiusY = java.lang.Float.intBitsToFloat((center and 0xffffffffL).toInt())
            val left = bounds.left
            val top = bounds.top
            val right = bounds.right
            val bottom = bounds.bottom
            val cornerRadius = CornerRadius(radiusX, radiusY)
            clipPath.addRoundRect(RoundRect(left, top, right, bottom, cornerRadius, cornerRadius, cornerRadius, cornerRadius))

            val drawContext: DrawContext = drawScope.drawContext
            val previousSize = drawContext.size
            // The clip is set between save and a restore in finally, so it does not reach the
            // percentage layer drawn afterwards.
            drawContext.canvas.save()
            try {
                drawContext.transform.clipPath(clipPath)
                // Example: for height 10 at 45 degrees, angleOffset is -10. With zero offsets the
                // first stripe starts at x = 10 along the top and at 0 along the bottom, and the
                // loop stops once x reaches width - 10.
                var x = -angleOffset - pathStripeOffset + colorAMixRatio
                while (x < width + angleOffset + pathStripeOffset) {
                    // Alternate the two colors stripe by stripe
                    val parity = floor((x - colorAMixRatio) / stripeWidth).toInt() % 2
                    val stripeColor = if (parity == 0) colorB else colorBMixRatio
                    val stripe = androidx.compose.ui.graphics.Path()
                    val stripePath: Path = stripe.asAndroidPath()
                    // moveTo and close act on the Android view of the same path that lineTo
                    // extends. The result is a closed parallelogram from x to nextX along the top,
                    // shifted by angleOffset along the bottom.
                    stripePath.moveTo(x, 0.0f)
                    val nextX = x + stripeWidth
                    stripe.lineTo(nextX, 0.0f)
                    stripe.lineTo(nextX + angleOffset, height)
                    stripe.lineTo(x + angleOffset, height)
                    stripePath.close()
                    drawScope.drawPath(stripe, Color(stripeColor.toULong()))
                    x = nextX
                }
            } finally {
                drawContext.canvas.restore()
                drawContext.size = previousSize
            }
        } else {
            val size = drawScope.size
            val corner = CornerRadius(halfHeight, halfHeight)
            drawScope.drawRoundRect(Color(bgGradientColor.toULong()), Offset.Zero, size, corner)
        }

        val percent = extraBgLayerNumPercent
        if (percent > 0) {
            // The percentage is clamped to 0..100: with a width of 200, 30 gives a 60 px pill and
            // 150 gives the full 200.
            val fillSize = Size(width * percent.coerceIn(0, 100) / 100.0f, height)
            val corner = CornerRadius(halfHeight, halfHeight)
            drawScope.drawRoundRect(Color(colorA.toULong()), Offset.Zero, fillSize, corner)
        }
    }
}
