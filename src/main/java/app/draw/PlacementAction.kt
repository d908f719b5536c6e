package app.draw

import androidx.compose.ui.layout.Placeable

/**
 * Places the measured content at offset 0,0 on the given PlacementScope. Kinds 0 and any above 6
 * use placeRelative, kind 2 uses placeRelativeWithLayer, and kinds 1 and 3–6 use place.
 */
class PlacementAction(
    val placeable: Placeable,
    val kind: Int,

) : (Any?)->Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> with(p1 as Placeable.PlacementScope) { placeable.placeRelative(0, 0) }
            1->with(p1 as Placeable.PlacementScope) { placeable.place(0, 0) }
            2 -> with(p1 as Placeable.PlacementScope) { placeable.placeRelativeWithLayer(0, 0) }
            3->with(p1 as Placeable.PlacementScope) { placeable.place(0, 0) }
            4->with(p1 as Placeable.PlacementScope) { placeable.place(0, 0) }
            5->with(p1 as Placeable.PlacementScope) { placeable.place(0, 0) }
            6->with(p1 as Placeable.PlacementScope) { placeable.place(0, 0) }
            else->with(p1 as Placeable.PlacementScope) { placeable.placeRelative(0, 0) }
        }
    }

}
