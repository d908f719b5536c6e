package app.ui.components

import android.graphics.Path
import kotlin.math.floor
import app.common2.g2_2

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
) : (f2.e_2) -> Unit {
    override fun invoke(drawScope: f2.e_2) {
        val stripeWidth = pathStripeOffset2
        val width = java.lang.Float.intBitsToFloat((drawScope.d() shr 32).toInt())
        val height = java.lang.Float.intBitsToFloat((drawScope.d() and 0xffffffffL).toInt())
        val halfHeight = height / 2.0f

        // Horizontal shift between the top and the bottom edge of a stripe
        val angleOffset = -height * Math.tan(Math.toRadians(angleDegrees.toDouble())).toFloat()

        if (useGradient) {
            val clipPath = d2.l_2.a()
            val bounds = qp.i_2.d(0L, drawScope.d())
            // Both radii equal half the height, so the ends are semicircles. A height of 20 gives
            // a radius of 10.
            val center = (java.lang.Float.floatToRawIntBits(halfHeight).toLong() shl 32) or
                (java.lang.Float.floatToRawIntBits(halfHeight).toLong() and 0xffffffffL)
            val radiusX = java.lang.Float.intBitsToFloat((center shr 32).toInt())
            val radiusY = java.lang.Float.intBitsToFloat((center and 0xffffffffL).toInt())
            val left = bounds.a
            val top = bounds.b
            val right = bounds.c
            val bottom = bounds.d
            val cornerRadius = (java.lang.Float.floatToRawIntBits(radiusX).toLong() shl 32) or
                (java.lang.Float.floatToRawIntBits(radiusY).toLong() and 0xffffffffL)
            d2.j.b(clipPath, c2.d_2(left, top, right, bottom, cornerRadius, cornerRadius, cornerRadius, cornerRadius))

            val drawContext: g2_2 = drawScope.f0()
            val previousSize = drawContext.q()
            // The finally block restores the saved state, so the clip never reaches the colorA
            // layer or later drawing, even if a stripe throws.
            drawContext.j().f()
            try {
                ((drawContext.b as f2.c_2).b as g2_2).j().l(clipPath)
                // The start and the loop bound reach past both edges by the slant and the extra
                // offset, so the slanted stripes cover the corners.
                var x = -angleOffset - pathStripeOffset + colorAMixRatio
                while (x < width + angleOffset + pathStripeOffset) {
                    // Alternate the two colors stripe by stripe
                    val parity = floor((x - colorAMixRatio) / stripeWidth).toInt() % 2
                    val stripeColor = if (parity == 0) colorB else colorBMixRatio
                    val stripe = d2.l_2.a()
                    val stripePath: Path = stripe.a
                    stripePath.moveTo(x, 0.0f)
                    val nextX = x + stripeWidth
                    stripe.d(nextX, 0.0f)
                    stripe.d(nextX + angleOffset, height)
                    stripe.d(x + angleOffset, height)
                    stripePath.close()
                    f2.e_2.F(drawScope, stripe, stripeColor, 0.0f, null, 60)
                    x = nextX
                }
            } finally {
                y3.a_2.e(drawContext, previousSize)
            }
        } else {
            val size = drawScope.d()
            val corner = (java.lang.Float.floatToRawIntBits(halfHeight).toLong() shl 32) or
                (java.lang.Float.floatToRawIntBits(halfHeight).toLong() and 0xffffffffL)
            // Without stripes, the whole bar is a single solid pill.
            f2.e_2.Q(drawScope, bgGradientColor, 0L, size, corner, 242)
        }

        val percent = extraBgLayerNumPercent
        if (percent > 0) {
            // The percentage is clamped to 0..100. At a width of 200, 30 gives 60 and 150 gives
            // 200.
            val fillSize = (java.lang.Float.floatToRawIntBits(width * percent.coerceIn(0, 100) / 100.0f).toLong() shl 32) or
                (java.lang.Float.floatToRawIntBits(height).toLong() and 0xffffffffL)
            val corner = (java.lang.Float.floatToRawIntBits(halfHeight).toLong() shl 32) or
                (java.lang.Float.floatToRawIntBits(halfHeight).toLong() and 0xffffffffL)
            // This layer is drawn after the clip is restored, so it is not clipped by the stripe
            // path. It relies on its own pill corners instead.
            f2.e_2.Q(drawScope, colorA, 0L, fillSize, corner, 242)
        }
    }
}
