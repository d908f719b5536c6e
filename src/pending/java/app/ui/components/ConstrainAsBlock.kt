package app.ui.components

import app.common2.s1_2

/**
 * kind 0 binds d, e and g to the parent but leaves f free. kind 1 binds e, g and f but leaves d
 * free. Any other kind binds all four. Every margin is 0.
 */
class ConstrainAsBlock(val kind: Int) : Function1<Any?, Any?> {

    override fun invoke(o: Any?): Any? {
        return when (kind) {
            0 -> {
                val scope = o as z3.c_2
                val start = scope.d
                val parent = scope.c
                s1_2.q(start, parent.d, 0.0f, 6)
                jp.e_2.F(scope.e, parent.e, 0.0f, 6)
                jp.e_2.F(scope.g, parent.g, 0.0f, 6)
                Unit
            }
            1 -> {
                val scope = o as z3.c_2
                val top = scope.e
                val parent = scope.c
                jp.e_2.F(top, parent.e, 0.0f, 6)
                jp.e_2.F(scope.g, parent.g, 0.0f, 6)
                s1_2.q(scope.f, parent.f, 0.0f, 6)
                Unit
            }
            else -> {
                val scope = o as z3.c_2
                val start = scope.d
                val parent = scope.c
                s1_2.q(start, parent.d, 0.0f, 6)
                s1_2.q(scope.f, parent.f, 0.0f, 6)
                jp.e_2.F(scope.e, parent.e, 0.0f, 6)
                jp.e_2.F(scope.g, parent.g, 0.0f, 6)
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
