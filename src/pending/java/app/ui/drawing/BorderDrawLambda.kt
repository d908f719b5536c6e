package app.ui.drawing

import borders.BorderLines
import t3.c_2
import t3.f_2

/**
 * A draw lambda that draws borders around content.
 */
class BorderDrawLambda(
    val leftWidth: Float,
    val density: c_2,
    val topWidth: Float,
    val rightWidth: Float,
    val bottomWidth: Float,
    val color: Long,
    val strokeWidth: Float,
    val cornerRadius: Float
) : (f2.e_2) -> Unit {

    /**
     * Each side is tested on its own, so any mix of the four borders can be drawn.
     */
    override fun invoke(p1: f2.e_2) {
        val zero = 0f
        if (!f_2.b(leftWidth, zero)) {
            BorderLines.drawVerticalLine(
                p1,
                density, color, strokeWidth,
                density.Z(leftWidth),
                0.0f
            )
        }

        if (!f_2.b(topWidth, zero)) {
            BorderLines.drawVerticalLine(
                p1,
                density, color,
                strokeWidth, density.Z(topWidth),
                Float.fromBits((p1.d() shr 32).toInt())
            )
        }

        if (!f_2.b(rightWidth, zero)) {
            BorderLines.drawHorizontalLine(
                p1, density, color, cornerRadius,
                density.Z(rightWidth),
                0.0f
            )
        }

        if (!f_2.b(bottomWidth, zero)) {
            BorderLines.drawHorizontalLine(
                p1, density, color, cornerRadius,
                density.Z(bottomWidth),
                Float.fromBits((p1.d() and 0xFFFFFFFF).toInt())
            )
        }
    }
}
