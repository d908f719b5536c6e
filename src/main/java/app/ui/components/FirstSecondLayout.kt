package app.ui.components

import androidx.compose.ui.layout.Placeable

/**
 * Coordinates are in pixels. Each alignment is used directly as an x offset.
 */
class FirstSecondLayout(
    private val first: Placeable,
    private val firstAlignment: Int,
    private val second: Placeable,
    private val secondAlignment: Int,
    private val spacing: Int
) : (Placeable.PlacementScope) -> Unit {
    override fun invoke(scope: Placeable.PlacementScope) {
        with(scope) {
            // The first element is always at the top.
            first.place(firstAlignment, 0)
            // The second element overlaps the bottom of the first by `spacing`
            second.place(secondAlignment, first.height - spacing)
        }
    }
}
