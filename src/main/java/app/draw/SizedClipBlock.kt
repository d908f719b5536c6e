/*
 * Turns stored settings into graphics-layer properties: the two stored radii are scaled by the
 * layer's density into pixels, a BlurEffect using the stored tile mode is set only when both radii
 * are positive, and the layer is given a rectangle shape with clipping taken from the stored flag.
 */
package app.draw

import androidx.compose.ui.graphics.BlurEffect
import androidx.compose.ui.graphics.GraphicsLayerScope
import androidx.compose.ui.graphics.RectangleShape
import androidx.compose.ui.graphics.TileMode

import kotlin.jvm.internal.Lambda

class SizedClipBlock(
    val arrayOf: Float,
    val widthFraction: Float,
    val heightFraction: TileMode,
    val clip: Boolean,
) : Lambda<Unit>(1), Function1<GraphicsLayerScope, Unit> {
    override fun invoke(scope: GraphicsLayerScope) {
        // Multiplying by density converts the stored values to pixels, e.g. 4 at density 2.5 gives
        // 10 px.
        val horizontalPx =
            scope.density * arrayOf
        val verticalPx =
            scope.density * widthFraction
        // A blur is applied only when both radii are positive
        scope.renderEffect =
            if (horizontalPx > 0.0f && verticalPx > 0.0f) {
                BlurEffect(
                    horizontalPx,
                    verticalPx,
                    heightFraction,
                )
            } else {
                // Assigning null clears any blur left from an earlier invocation, e.g. once a
                // radius drops to zero.
                null
            }
        scope.shape = RectangleShape
        scope.clip = clip
    }
}
