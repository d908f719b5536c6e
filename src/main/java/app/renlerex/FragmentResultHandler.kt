package app.renlerex

import androidx.fragment.app.Fragment
import kotlin.jvm.internal.Lambda

// Callbacks that receive a fragment and do nothing with it.
class FragmentResultHandler(arity: Int, private val kind: Int) :
    Lambda<Unit>(arity),
    Function1<Any?, Unit> {

    /**
     * Every kind only casts the argument, so a value that is not a Fragment throws ClassCastException and
     * nothing else happens.
     */
    override fun invoke(p1: Any?) {
        when (kind) {
            0 -> {
                p1 as Fragment
            }

            1 -> {
                p1 as Fragment
            }

            else -> {
                p1 as Fragment
            }
        }
    }

    companion object {
        @JvmField
        val FIRST = FragmentResultHandler(1, 0)

        @JvmField
        val SECOND = FragmentResultHandler(1, 1)

        @JvmField
        val THIRD = FragmentResultHandler(1, 2)
    }
}
