package app.ui.balloon

import android.view.View
import app.cache.DispatchingLambda
import h1.b1_2
import h1.o_2
import h1.t_2
import u2.z_2
import w1.p_2

/**
 * Modifier factory that attaches a callback built from [anchorView] and [composition]
 * to the modifier it receives. The callback is remembered and rebuilt only when
 * [anchorView] changes.
 */
class AnchorConditional(
    private val anchorView: View,
    private val composition: b1_2,
) : (p_2, h1.p_2, Int) -> p_2 {
    override fun invoke(
        modifier: p_2,
        composer: h1.p_2,
        changed: Int,
    ): p_2 {
        val composerImpl = composer as t_2
        composerImpl.W(1824626821)
        // Only anchorView is checked, so the callback keeps the composition captured at creation
        // until anchorView changes.
        val viewChanged = composerImpl.h(anchorView)
        var callback = composerImpl.L()
        if (viewChanged || callback === o_2.a) {
            callback = DispatchingLambda(10, anchorView, composition)
            composerImpl.h0(callback)
        }
        // The result is held until after p(false) so the pairing with W closes before returning.
        val result = z_2.n(modifier, callback as (Any?) -> Unit)
        composerImpl.p(false)
        return result
    }
}
