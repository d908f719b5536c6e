/*
 * A single function object whose behavior is fixed by kind and which works on a list captured at
 * construction. Kind 0 maps an index to the type of the DetailItem stored there. Kinds 1, 2 and
 * any other value place measured pages or placeables inside a placement scope. Kind 3 resolves a
 * Candidate through CandidateFilter, and kind 4 appends a string to the list.
 */
package app.detail2

import androidx.compose.ui.layout.Placeable
import androidx.compose.ui.unit.IntOffset
import e0.failPrecondition
import k0.MeasuredPage
import dralelix.Candidate
import oj.CandidateFilter

class SectionLambda(val kind: Int, val list: ArrayList<Any?>) : Function1<Any?, Any?> {

    /**
     * The filter argument is not stored; this constructor only fixes kind at 3.
     */
    constructor(filter: CandidateFilter, list: ArrayList<Any?>) : this(3, list)

    override fun invoke(p1: Any?): Any? {
        when (kind) {
            0 -> return (list[p1 as Int] as DetailItem).type

            1 -> {
                val scope = p1 as Placeable.PlacementScope
                with(scope) {
                    for (i in 0 until list.size) {
                        val page = list[i] as MeasuredPage
                        val placeables = page.placeables
                        val isVertical = page.isVertical
                        // Int.MIN_VALUE marks a page that has not been positioned, so the
                        // precondition fails before any of its placeables are placed.
                        if (page.mainAxisLayoutSize == Int.MIN_VALUE) {
                            failPrecondition("position() should be called first")
                        }
                        for (j in 0 until placeables.size) {
                            val placeable = placeables[j] as Placeable
                            val offsets = page.placeableOffsets
                            // Offsets are stored flat as x,y pairs, so placeable j reads entries
                            // 2j and 2j+1. For example, j=1 reads indices 2 and 3, then the page's
                            // visual offset is added.
                            val offset = IntOffset(offsets[j * 2], offsets[j * 2 + 1]) + page.visualOffset
                            // Vertical pages place at the absolute offset, while horizontal ones
                            // use relative placement, which mirrors x in right-to-left layouts.
                            if (isVertical) {
                                placeable.placeWithLayer(offset)
                            } else {
                                placeable.placeRelativeWithLayer(offset)
                            }
                        }
                    }
                }
                return Unit
            }

            2 -> {
                val scope = p1 as Placeable.PlacementScope
                with(scope) {
                    for (i in 0 until list.size) {
                        (list[i] as Placeable).place(0, 0)
                    }
                }
                return Unit
            }

            3 -> return CandidateFilter.resolve(list, p1 as Candidate)

            // Appends the string and mutates the shared list in place, so other holders of the
            // list see it.
            4 -> {
                list.add(p1 as String)
                return Unit
            }

            else -> {
                // Every placeable goes to the origin with relative placement, unlike kind 2, which
                // places at the absolute origin.
                val scope = p1 as Placeable.PlacementScope
                with(scope) {
                    for (i in 0 until list.size) {
                        (list[i] as Placeable).placeRelative(0, 0)
                    }
                }
                return Unit
            }
        }
    }
}
