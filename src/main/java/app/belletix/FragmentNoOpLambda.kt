/*
 * Supplies a one-argument fragment callback whose invoke does nothing, with three shared instances
 * that differ only in the kind value they carry.
 */
package app.belletix

import androidx.fragment.app.Fragment
import kotlin.jvm.internal.Lambda

class FragmentNoOpLambda(arity: Int, val kind: Int) : Lambda<Unit>(arity), Function1<Fragment, Unit> {
    // Nothing to update on the fragment
    override fun invoke(arg: Fragment) {
    }

    companion object {
        val PRIMARY: FragmentNoOpLambda = FragmentNoOpLambda(1, 0)
        val SECONDARY: FragmentNoOpLambda = FragmentNoOpLambda(1, 1)
        val TERTIARY: FragmentNoOpLambda = FragmentNoOpLambda(1, 2)
    }
}
