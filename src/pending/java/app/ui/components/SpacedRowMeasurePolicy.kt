package app.ui.components

/**
 * Stacks exactly two children vertically and centres each horizontally. Fewer than two measurables
 * throws.
 */
class SpacedRowMeasurePolicy(val spacing: Float) : u2.s0_2 {

    override fun measure_3p2s80s(
        scope: u2.u0_2,
        measurables: List<*>,
        constraints: Long
    ): u2.t0_2 {
        val spacingPx = scope.m0(spacing)
        val childConstraints = t3.a_2.a(constraints, 0, 0, 0, 0, 10)
        val first = (measurables[0] as u2.r0_2).D(childConstraints)
        val second = (measurables[1] as u2.r0_2).D(childConstraints)
        val width = Math.max(first.a, second.a)
        // Spacing is subtracted, so the children overlap. Heights 40 and 30 with 8px spacing give
        // 62.
        val height = first.b + second.b - spacingPx
        // Width 40 with a first child 30 wide places it at x 5.
        val firstX = (width - first.a) / 2
        val secondX = (width - second.a) / 2
        return u2.u0_2.j0(scope, width, height, FirstSecondLayout(first, firstX, second, secondX, spacingPx))
    }
}
