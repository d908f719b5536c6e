package app.ui.components

class DrawBehindLayer(
    val offsetDp: Float,
    val strokeWidthDp: Float,
    val color: Long
) : Function1<Any?, Any?> {

    /**
     * Strokes a rounded outline over the full draw size. Dp values are converted on every draw.
     */
    override fun invoke(p1: Any?): Any? {
        val drawScope = p1 as f2.e_2
        val size = drawScope.d()
        val shape = PlayerButtonContent.roundedRect(drawScope.Z(offsetDp), size)
        val stroke = f2.h_2(drawScope.Z(strokeWidthDp), 0.0f, 0, 0, 30)
        f2.e_2.F(drawScope, shape, color, 0.0f, stroke, 52)
        return Unit
    }
}
