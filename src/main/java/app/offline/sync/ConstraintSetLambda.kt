/*
 * Provides two constraint blocks for ConstrainScope, selected by an integer variant. The companion
 * keeps one shared instance of each, so callers can reuse the same object instead of building a
 * new lambda on every call.
 */
package app.offline.sync

import androidx.constraintlayout.compose.ConstrainScope
import app.common2.VerticalAnchor
import app.internal.HorizontalAnchor

/**
 * Variant 0 links top, bottom, start and end to the matching edges of scope.parent; any other value
 * links only start, top and bottom, leaving end unset.
 */
class ConstraintSetLambda(val variant: Int) : Function1<ConstrainScope, Unit> {

    override fun invoke(scope: ConstrainScope) {
        // Only 0 selects the four-edge block, and every other value, including negatives, uses the
        // else branch.
        when (variant) {
            0 -> {
                // DEFAULT_CONSTRAINTS
                val container = scope.parent
                HorizontalAnchor.linkToDefaults(scope.top, container.top, 0.0f, 6)
                HorizontalAnchor.linkToDefaults(scope.bottom, container.bottom, 0.0f, 6)
                VerticalAnchor.linkToDefaults(scope.start, container.start, 0.0f, 6)
                VerticalAnchor.linkToDefaults(scope.end, container.end, 0.0f, 6)
            }
            else -> {
                // ALTERNATE_CONSTRAINTS
                VerticalAnchor.linkToDefaults(scope.start, scope.parent.start, 0.0f, 6)
                HorizontalAnchor.linkToDefaults(scope.top, scope.parent.top, 0.0f, 6)
                HorizontalAnchor.linkToDefaults(scope.bottom, scope.parent.bottom, 0.0f, 6)
            }
        }
    }

    /**
     * Each instance is built once when the companion initializes, and these are the objects
     * SyncDialogContent remembers.
     */
    companion object {
        @JvmField
        val DEFAULT_CONSTRAINTS: ConstraintSetLambda = ConstraintSetLambda(0)

        @JvmField
        val ALTERNATE_CONSTRAINTS: ConstraintSetLambda = ConstraintSetLambda(1)
    }
}
