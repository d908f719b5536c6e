/*
 * Supplies the placement rules for one element in a Compose ConstraintLayout, chosen by kind and
 * measured against a single reference element. Every kind except 1 puts the element's top below
 * the reference's bottom and ties its start and end to the parent's edges. Those kinds differ only
 * in the vertical gap. Kind 1 instead places the element beside the reference.
 */
package app.compose.lambda

import app.internal.HorizontalAnchor
import app.common2.VerticalAnchor
import androidx.constraintlayout.compose.ConstrainScope
import androidx.constraintlayout.compose.ConstrainedLayoutReference as LayoutReference

/**
 * The same class serves every layout call site, and kind picks the branch. The kind is fixed when
 * the block is built.
 */
class ConstraintBlock(
    val reference: LayoutReference,
    val kind: Int
) : Function1<ConstrainScope, Unit> {
    override fun invoke(scope: ConstrainScope) {
        when (kind) {
            0 -> {
                // Kind 0 and kind 3 run identical calls with a 22f gap below the reference.
                HorizontalAnchor.linkToDefaults(scope.top, reference.bottom, 22f, 4)
                VerticalAnchor.linkToDefaults(scope.start, scope.parent.start, 0f, 6)
                VerticalAnchor.linkToDefaults(scope.end, scope.parent.end, 0f, 6)
            }
            1 -> {
                // The element's start follows the reference's end. Its bottom is tied to the
                // reference's top with a -2f margin.
                VerticalAnchor.linkToDefaults(scope.start, reference.end, 0f, 6)
                HorizontalAnchor.linkTo(scope.bottom, reference.top, -2f)
            }
            2 -> {
                // Kind 2 uses no gap, so the element's top sits flush against the reference's
                // bottom.
                HorizontalAnchor.linkToDefaults(scope.top, reference.bottom, 0f, 6)
                VerticalAnchor.linkToDefaults(scope.start, scope.parent.start, 0f, 6)
                VerticalAnchor.linkToDefaults(scope.end, scope.parent.end, 0f, 6)
            }
            3 -> {
                HorizontalAnchor.linkToDefaults(scope.top, reference.bottom, 22f, 4)
                VerticalAnchor.linkToDefaults(scope.start, scope.parent.start, 0f, 6)
                VerticalAnchor.linkToDefaults(scope.end, scope.parent.end, 0f, 6)
            }
            else -> {
                // Every kind outside 0 through 3 falls here, including negative kinds, and uses a
                // 12f gap.
                HorizontalAnchor.linkToDefaults(scope.top, reference.bottom, 12f, 4)
                VerticalAnchor.linkToDefaults(scope.start, scope.parent.start, 0f, 6)
                VerticalAnchor.linkToDefaults(scope.end, scope.parent.end, 0f, 6)
            }
        }
    }
}
