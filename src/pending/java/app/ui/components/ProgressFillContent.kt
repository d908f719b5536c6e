package app.ui.components

import f0.d2_2

/**
 * Full-width canvas of height [startY] that draws the position of [value] within [range]
 * as a filled bar on top of a track.
 */
class ProgressFillContent(
    private val value: Float,
    private val range: fy.b_2,
    private val startY: Float,
    private val endY: Float,
    private val startColor: Long,
    private val endColor: Long,
) : yx.c_2 {
    override fun a(scope: Any?, composer: Any?, changed: Any?): Any? {
        val changedFlags = changed as Int
        val composerImpl = composer as h1.t_2
        if (composerImpl.O(changedFlags and 1, (changedFlags and 0x11) != 16)) {
            val start = range.a
            // Normalise the value into a fraction of the range
            val valueProgress = ((value - start) / (range.b - start)).coerceIn(0.0f, 1.0f)
            val fillWidth = d2_2.d(w1.m_2.a, 1.0f)
            // startY becomes the canvas height and endY the corner radius. Both are passed on to
            // StripeDrawer.
            val height = startY
            val canvasModifier = d2_2.e(fillWidth, height)
            val cornerRadius = endY
            // Every value captured by StripeDrawer is checked here, so a change to any one of them
            // rebuilds the drawer.
            val invalid = composerImpl.c(cornerRadius) or composerImpl.c(height) or
                composerImpl.c(valueProgress) or composerImpl.e(startColor) or composerImpl.e(endColor)
            // Reuse the remembered drawer unless one of its inputs changed
            var drawer: Any? = composerImpl.L()
            if (invalid || drawer === h1.o_2.a) {
                val stripeDrawer = StripeDrawer(cornerRadius, height, valueProgress, startColor, endColor)
                composerImpl.h0(stripeDrawer)
                drawer = stripeDrawer
            }
            @Suppress("UNCHECKED_CAST")
            z.n_2.b(canvasModifier, drawer as (f2.e_2) -> Unit, composerImpl, 0)
        } else {
            composerImpl.R()
        }
        return Unit
    }
}
