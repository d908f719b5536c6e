package app.ui.components

import f0.d2_2

/**
 * Box of [firstSize] holding two filled circles: one of [firstSize] in [firstColor]
 * and one of [secondSize] in [secondColor].
 */
class SpacedBoxContent(
    private val firstSize: Float,
    private val secondSize: Float,
    private val firstColor: Long,
    private val secondColor: Long,
) : yx.c_2 {
    /**
     * The outer box and the first circle both use firstSize, so the first circle fills the box.
     * The second circle is drawn after it and is painted over the first.
     */
    override fun a(scope: Any?, composer: Any?, changed: Any?): Any? {
        val changedFlags = changed as Int
        val composerImpl = composer as h1.t_2
        if (composerImpl.O(changedFlags and 1, (changedFlags and 0x11) != 16)) {
            val modifier = w1.m_2.a
            val outerModifier = d2_2.i(modifier, firstSize)
            val boxPolicy = f0.q_2.d(w1.c_2.e, false)
            val keyHash = composerImpl.T.hashCode()
            val locals = composerImpl.l()
            val materializedModifier = w1.a_2.c(composerImpl, outerModifier)
            val nodeFactory = w2.g.b
            composerImpl.a0()
            if (composerImpl.S) {
                composerImpl.k(nodeFactory)
            } else {
                composerImpl.k0()
            }
            h1.k_2.v(composerImpl, boxPolicy, w2.g.f)
            h1.k_2.v(composerImpl, locals, w2.g.e)
            h1.k_2.p(composerImpl, keyHash, w2.g.g)
            h1.k_2.s(composerImpl, w2.g.h)
            h1.k_2.v(composerImpl, materializedModifier, w2.g.d)
            val firstModifier = d2_2.i(modifier, firstSize)
            val circleShape = n0.f_2.a
            f0.q_2.a(z.n_2.f(firstModifier, firstColor, circleShape), composerImpl, 0)
            f0.q_2.a(z.n_2.f(d2_2.i(modifier, secondSize), secondColor, circleShape), composerImpl, 0)
            // This closes the box node opened before the two circles were emitted.
            composerImpl.p(true)
        } else {
            composerImpl.R()
        }
        return Unit
    }
}
