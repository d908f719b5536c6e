/*
 * A draw callback that strokes a rounded outline over the draw area, converting its dp offset and
 * stroke width to pixels with the scope's density.
 */
package app.ui.components

import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.graphics.drawscope.Stroke
import androidx.compose.ui.unit.Dp

class DrawBehindLayer(
    val offsetDp: Float,
    val strokeWidthDp: Float,
    val color: Long
) : Function1<Any?, Any?> {

    override fun invoke(p1: Any?): Any? {
        val drawScope = p1 as DrawScope
        val size = drawScope.size
        // Example: at density 2.5, an offsetDp of 4 becomes 10 px before the path is built.
        val shape = PlayerButtonContent.roundedRect(drawScope.run { Dp(offsetDp).toPx() }, size)
        val stroke = Stroke(drawScope.run { Dp(strokeWidthDp).toPx() })
        // color holds a packed Compose Color value, rebuilt here from its ULong form.
        drawScope.drawPath(shape, Color(color.toULong()), style = stroke)
        return Unit
    }
}
