package app.ui.components

import androidx.constraintlayout.compose.ConstrainScope
import androidx.compose.ui.unit.dp

/**
 * kind 0 binds start, top and bottom to the parent but leaves end free. kind 1 binds top, bottom
 * and end but leaves start free. Any other kind binds all four. Every margin is 0.
 */
class ConstrainAsBlock(val kind: Int) : Function1<Any?, Any?> {

    override fun invoke(o: Any?): Any? {
        return when (kind) {
            0 -> {
                val scope = o as ConstrainScope
                val start = scope.start
                val parent = scope.parent
                start.linkTo(parent.start, 0.0f.dp)
                scope.top.linkTo(parent.top, 0.0f.dp)
                scope.bottom.linkTo(parent.bottom, 0.0f.dp)
                Unit
            }
            1 -> {
                val scope = o as ConstrainScope
                val top = scope.top
                val parent = scope.parent
                top.linkTo(parent.top, 0.0f.dp)
                scope.bottom.linkTo(parent.bottom, 0.0f.dp)
                scope.end.linkTo(parent.end, 0.0f.dp)
                Unit
            }
            else -> {
                val scope = o as ConstrainScope
                val start = scope.start
                val parent = scope.parent
                start.linkTo(parent.start, 0.0f.dp)
                scope.end.linkTo(parent.end, 0.0f.dp)
                scope.top.linkTo(parent.top, 0.0f.dp)
                scope.bottom.linkTo(parent.bottom, 0.0f.dp)
                Unit
            }
        }
    }

    /**
     * These are shared instances, so a block stored with h0 is the same object on every pass.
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
