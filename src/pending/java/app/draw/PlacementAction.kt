package app.draw

import layout.SemanticsScope
import layout.MeasuredSize

/**
 * Places the measured content at offset 0,0 on the given SemanticsScope. Kinds 0 and any above 6
 * use placeRelative, kind 2 uses placeRelativeWithLayer, and kinds 1 and 3–6 use place.
 */
class PlacementAction(
    val placeable: MeasuredSize,
    val kind: Int,

) : (Any?)->Unit {
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> SemanticsScope.placeRelative(p1 as SemanticsScope,placeable,0,0)
            1->SemanticsScope.place(p1 as SemanticsScope,placeable,0,0)
            2 -> SemanticsScope.placeRelativeWithLayer(p1 as SemanticsScope,placeable,0,0)
            3->SemanticsScope.place(p1 as SemanticsScope,placeable,0,0)
            4->SemanticsScope.place(p1 as SemanticsScope,placeable,0,0)
            5->SemanticsScope.place(p1 as SemanticsScope,placeable,0,0)
            6->SemanticsScope.place(p1 as SemanticsScope,placeable,0,0)
            else->SemanticsScope.placeRelative(p1 as SemanticsScope,placeable,0,0)
        }
    }

}
