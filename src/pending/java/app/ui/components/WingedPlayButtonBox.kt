package app.ui.components

import f0.a2_2
import f0.d2_2
import f0.w1_2
import app.content3.HeaderData

class WingedPlayButtonBox(
    val data: HeaderData,
    val tags: List<*>,
    val maxLines: Int,
    val leadingContent: yx.c_2?,
    val trailingContent: yx.c_2?
) : yx.c_2 {

    override fun a(o: Any?, o1: Any?, o2: Any?): Any? {
        val boxScope = o as f0.x_2
        var changed = o2 as Int
        // When bits 6 are unset, they are filled in from f(boxScope): 4 if it returns true, 2
        // otherwise. Only bits 0xe of the result are passed on to leading.
        if ((changed and 6) == 0) {
            changed = changed or (if ((o1 as h1.t_2).f(boxScope)) 4 else 2)
        }
        val composer = o1 as h1.t_2
        // This differs from the other components: the mask here is 0x13 compared against 18.
        if (composer.O(changed and 1, (changed and 0x13) != 18)) {
            val header = data
            val image = header.image
            val title = header.title
            val width = boxScope.b()
            CenterButton.Header(null, image, null, tags, maxLines, title, null, width, composer, 0, 69)

            val leading = leadingContent
            // Both branches share the p(false) that follows.
            if (leading == null) {
                composer.W(-2091993201)
            } else {
                composer.W(1733631666)
                leading.a(boxScope, composer, changed and 0xe)
            }
            composer.p(false)

            val trailing = trailingContent
            // The row is emitted only when trailing exists or there is at least one action. Null
            // trailing with no actions emits nothing.
            if (trailing == null && header.actions.isEmpty()) {
                composer.W(-2091667204)
                composer.p(false)
            } else {
                composer.W(-2091892078)
                val modifierCompanion = w1.m_2.a
                // The row takes full width with 4f applied by f0.d_2.y.
                val rowModifier = f0.d_2.y(d2_2.d(modifierCompanion, 1.0f), 4f)
                val arrangement = f0.j.a
                val verticalAlignment = w1.c_2.B
                val rowPolicy = w1_2.a(arrangement, verticalAlignment, composer, 0)
                val compositeKeyHash = composer.T.hashCode()
                val localMap = composer.l()
                val modifier = w1.a_2.c(composer, rowModifier)
                val factory = w2.g.b
                composer.a0()
                if (composer.S) {
                    composer.k(factory)
                } else {
                    composer.k0()
                }
                val policySetter = w2.g.f
                h1.k_2.v(composer, rowPolicy, policySetter)
                val localsSetter = w2.g.e
                h1.k_2.v(composer, localMap, localsSetter)
                val hashSetter = w2.g.g
                h1.k_2.p(composer, compositeKeyHash, hashSetter)
                val hashApplier = w2.g.h
                h1.k_2.s(composer, hashApplier)
                val modifierSetter = w2.g.d
                h1.k_2.v(composer, modifier, modifierSetter)

                if (trailing == null) {
                    composer.W(2119220988)
                    composer.p(false)
                } else {
                    composer.W(2119220989)
                    // The inner row passes 6 where the outer row passed 0.
                    val innerPolicy = w1_2.a(arrangement, verticalAlignment, composer, 6)
                    val innerKeyHash = composer.T.hashCode()
                    val innerLocalMap = composer.l()
                    val innerModifier = w1.a_2.c(composer, modifierCompanion)
                    composer.a0()
                    if (composer.S) {
                        composer.k(factory)
                    } else {
                        composer.k0()
                    }
                    h1.k_2.v(composer, innerPolicy, policySetter)
                    h1.k_2.v(composer, innerLocalMap, localsSetter)
                    // This takes the same hash setter and applier that the outer row passes to two
                    // separate h1.k_2 calls.
                    a0.m_2.p(innerKeyHash, composer, hashSetter, composer, hashApplier)
                    h1.k_2.v(composer, innerModifier, modifierSetter)
                    trailing.a(a2_2.a, composer, 6)
                    composer.p(true)
                    composer.p(false)
                }
                // When trailing is non-null, this still runs even if actions is empty.
                HeaderActions.ActionsRow(header.actions, composer, 0)
                composer.p(true)
                composer.p(false)
            }
        } else {
            composer.R()
        }
        return Unit
    }
}
