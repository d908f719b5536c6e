/*
 * Supplies three shared ConstrainScope blocks that pin a composable to its parent's edges, with
 * the edges picked by kind when the block runs. Each block casts its argument to ConstrainScope,
 * so it must only be passed where a ConstrainScope receiver is given, as constrainAs does in the
 * winged play button slots, and it returns Unit.
 */
package app.ui.components

import androidx.constraintlayout.compose.ConstrainScope
import app.common2.VerticalAnchor
import app.internal.HorizontalAnchor

/**
 * kind 0 binds start, top and bottom to the parent but leaves end free. kind 1 binds top, bottom
 * and end but leaves start free. Any other kind binds all four. Every margin is 0.
 */
class ConstrainAsBlock(val kind: Int) : Function1<Any?, Any?> {

    /**
     * The kind is checked on every call rather than at construction, so one class serves all three
     * layouts; any kind outside 0 and 1 falls to the four-edge binding.
     */
    override fun invoke(o: Any?): Any? {
        return when (kind) {
            0 -> {
                val scope = o as ConstrainScope
                val start = scope.start
                val parent = scope.parent
                VerticalAnchor.linkToDefaults(start, parent.start, 0.0f, 6)
                HorizontalAnchor.linkToDefaults(scope.top, parent.top, 0.0f, 6)
                HorizontalAnchor.linkToDefaults(scope.bottom, parent.bottom, 0.0f, 6)
                Unit
            }
            1 -> {
                val scope = o as ConstrainScope
                val top = scope.top
                val parent = scope.parent
                HorizontalAnchor.linkToDefaults(top, parent.top, 0.0f, 6)
                HorizontalAnchor.linkToDefaults(scope.bottom, parent.bottom, 0.0f, 6)
                VerticalAnchor.linkToDefaults(scope.end, parent.end, 0.0f, 6)
                Unit
            }
            else -> {
                val scope = o as ConstrainScope
                val start = scope.start
                val parent = scope.parent
                VerticalAnchor.linkToDefaults(start, parent.start, 0.0f, 6)
                VerticalAnchor.linkToDefaults(scope.end, parent.end, 0.0f, 6)
                HorizontalAnchor.linkToDefaults(scope.top, parent.top, 0.0f, 6)
                HorizontalAnchor.linkToDefaults(scope.bottom, parent.bottom, 0.0f, 6)
                Unit
            }
        }
    }

    /**
     * ICON_CENTER uses kind 2, which reaches the else branch.
     */
    companion object {
        @JvmField
        val ICON_START = ConstrainAsBlock(0)

        @JvmField
        val ICON_END = ConstrainAsBlock(1)

        @JvmField
        val ICON_CENTER = ConstrainAsBlock(2)
    }
}
