/*
 * Measures one child so it may be wider than the space it shows in: the child gets the incoming
 * constraints or a copy from t3.a_2.a with 0 and Int.MAX_VALUE, and placement goes to h1.f0_2 with
 * this modifier, the scope, the placeable and the capped width.
 */
package app.compose.text

import kotlin.math.min

data class HorizontalScrollModifier(
    val scrollerPosition: OfflineBufferState,
    val cursorOffset: Int,
    val transformedText: m3.d0_2,
    val textLayoutResultProvider: () -> Unit,
) : u2.d0_2 {

    override fun b(
        measure: u2.u0_2,
        measurable: u2.r0_2,
        constraints: Long
    ): u2.t0_2 {
        val placeable = measurable.D(
            // content that doesn't fit the available width is measured without a width limit
            if (measurable.z(t3.a_2.g(constraints)) < t3.a_2.h(constraints)) {
                constraints
            } else {
                t3.a_2.a(constraints, 0, Int.MAX_VALUE, 0, 0, 13)
            }
        )
        // Capped by the same h bound the check above compares against, so a child measured without
        // a limit still reports at most that width.
        val visibleWidth = min(
            a = placeable.a,
            b = t3.a_2.h(constraints)
        )
        return u2.u0_2.j0(
            measure,
            visibleWidth,
            placeable.b,
            h1.f0_2(this, measure, placeable, visibleWidth, 1)
        )
    }

    override fun toString(): String =
        "HorizontalScrollLayoutModifier(scrollerPosition=" + scrollerPosition + ", cursorOffset=" + cursorOffset +
                ", transformedText=" + transformedText + ", textLayoutResultProvider=" + textLayoutResultProvider + ")"

}
