package app.ui.components

import androidx.compose.foundation.Canvas
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.height
import androidx.compose.runtime.Composable
import androidx.compose.runtime.Composer
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.drawscope.DrawScope
import androidx.compose.ui.unit.Dp

/**
 * Full-width canvas of height [startY] that draws the position of [value] within [range]
 * as a filled bar on top of a track.
 */
class ProgressFillContent(
    private val value: Float,
    private val range: ClosedFloatingPointRange<Float>,
    private val startY: Float,
    private val endY: Float,
    private val startColor: Long,
    private val endColor: Long,
) : Function3<Any?, Any?, Any?, Any?> {
    override fun invoke(scope: Any?, composer: Any?, changed: Any?): Any? {
        val changedFlags = changed as Int
        val composerImpl = composer as Composer
        if ((changedFlags and 0x11) != 16 || !composerImpl.skipping) {
            val start = range.start
            // Normalise the value into a fraction of the range
            val valueProgress = ((value - start) / (range.endInclusive - start)).coerceIn(0.0f, 1.0f)
            val fillWidth = Modifier.fillMaxWidth(1.0f)
            // startY becomes the canvas height and endY the corner radius. Both are passed on to
            // StripeDrawer.
            val height = startY
            val canvasModifier = fillWidth.height(Dp(height))
            val cornerRadius = endY
            // Every value captured by StripeDrawer is checked here, so a change to any one of them
            // rebuilds the drawer.
            val invalid = composerImpl.changed(cornerRadius) or composerImpl.changed(height) or
                composerImpl.changed(valueProgress) or composerImpl.changed(startColor) or composerImpl.changed(endColor)
            // Reuse the remembered drawer unless one of its inputs changed
            var drawer: Any? = composerImpl.rememberedValue()
            if (invalid || drawer === Composer.Empty) {
                val stripeDrawer = StripeDrawer(cornerRadius, height, valueProgress, startColor, endColor)
                composerImpl.updateRememberedValue(stripeDrawer)
                drawer = stripeDrawer
            }
            @Suppress("UNCHECKED_CAST")
            val onDraw = drawer as (DrawScope) -> Unit
            // A composable lambda is a function of the composer and the changed flags, so the
            // canvas is emitted into this composer through it.
            val canvas: @Composable () -> Unit = { Canvas(canvasModifier, onDraw) }
            (canvas as (Composer, Int) -> Unit).invoke(composerImpl, 0)
        } else {
            composerImpl.skipToGroupEnd()
        }
        return Unit
    }
}
