package app.offline.sync

import app.internal.e_2
import app.common2.s1_2
import z3.c_2

/**
 * Variant 0 links e, g, d and f to the matching fields of scope.c; any other value links only d, e
 * and g, leaving f unset.
 */
class ConstraintSetLambda(val variant: Int) : Function1<c_2, Unit> {

    override fun invoke(scope: c_2) {
        when (variant) {
            0 -> {
                // DEFAULT_CONSTRAINTS
                val container = scope.c
                e_2.F(scope.e, container.e, 0.0f, 6)
                e_2.F(scope.g, container.g, 0.0f, 6)
                s1_2.q(scope.d, container.d, 0.0f, 6)
                s1_2.q(scope.f, container.f, 0.0f, 6)
            }
            else -> {
                // ALTERNATE_CONSTRAINTS
                s1_2.q(scope.d, scope.c.d, 0.0f, 6)
                e_2.F(scope.e, scope.c.e, 0.0f, 6)
                e_2.F(scope.g, scope.c.g, 0.0f, 6)
            }
        }
    }

    /**
     * Both instances are stateless and shared by every caller.
     */
    companion object {
        @JvmField
        val DEFAULT_CONSTRAINTS: ConstraintSetLambda = ConstraintSetLambda(0)

        @JvmField
        val ALTERNATE_CONSTRAINTS: ConstraintSetLambda = ConstraintSetLambda(1)
    }
}
