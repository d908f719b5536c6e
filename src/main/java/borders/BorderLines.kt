package borders

import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.Density
import androidx.compose.ui.unit.Dp

/**
 * The single border lines of a side border: a line of [thickness] pixels across the whole side, kept
 * [inset] dp away from both ends, at [x] (a vertical side) or [y] (a horizontal side).
 */
object BorderLines {
    fun drawVerticalLine(scope: DrawScope, density: Density, color: Long, inset: Float, thickness: Float, x: Float) {
        val insetPx = density.run { Dp(inset).toPx() }
        scope.drawLine(Color(color.toULong()), Offset(x, insetPx), Offset(x, scope.size.height - insetPx), thickness)
    }

    fun drawHorizontalLine(scope: DrawScope, density: Density, color: Long, inset: Float, thickness: Float, y: Float) {
        val insetPx = density.run { Dp(inset).toPx() }
        scope.drawLine(Color(color.toULong()), Offset(insetPx, y), Offset(scope.size.width - insetPx, y), thickness)
    }
}
