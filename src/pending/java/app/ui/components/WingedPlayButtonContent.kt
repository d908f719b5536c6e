package app.ui.components

import com.obrezo.jr.R
import f0.d2_2
import f0.s1_2
import f0.z1_2
import java.util.Arrays

class WingedPlayButtonContent(
    val items: List<Pair<*, *>>,
    val alignment: SideAlignment,
    val buttonSize: Float,
    val startPadding: s1_2,
    val endPadding: s1_2,
    val playData: ButtonIcon,
    val disabled: Boolean,
    val isOffline: Boolean
) : yx.c_2 {

    override fun a(o: Any?, o1: Any?, o2: Any?): Any? {
        o as z1_2
        val changed = o2 as Int
        val composer = o1 as h1.t_2
        // The body runs only when O returns true for bit 1 and the 0x11 bits of changed; otherwise
        // R is called and nothing below is emitted.
        if (composer.O(changed and 1, (changed and 0x11) != 16)) {
            val fill = d2_2.c
            val pairs = items.toTypedArray()
            val stops = Arrays.copyOf(pairs, pairs.size)

            // START puts the gradient centre at positive infinity on x and END puts it at 0, so
            // the gradient sits on the opposite side for each wing.
            val anchor = when (alignment) {
                SideAlignment.START -> Float.POSITIVE_INFINITY
                SideAlignment.END -> 0f
            }

            // This is the y half of the packed centre. Its raw bits are masked to 32 bits so that
            // sign extension cannot spill into the x half. For example, buttonSize 60 gives a y of
            // 30.
            val spacing = buttonSize / 2f
            // This is passed to t as 0.9 × buttonSize, so 60 gives 54.
            val subSpacing = buttonSize * 0.9f

            // Gradient centre packed as an offset of (anchor, buttonSize / 2)
            val brush = nq.w0_2.t(
                stops,
                (anchor.toRawBits().toLong() shl 32) or (spacing.toRawBits().toLong() and 0xffffffffL),
                subSpacing
            )
            // This stays null when keepOriginalColors is set, so the icon is drawn with its own
            // colours.
            var colorFilter: d2.m_2? = null
            val background = z.n_2.e(fill, brush, null, 6)

            val padding: s1_2 = when (alignment) {
                SideAlignment.START -> startPadding
                SideAlignment.END -> endPadding
            }

            val paddedModifier = f0.d_2.x(background, padding)
            val measurePolicy = f0.q_2.d(w1.c_2.e, false)
            val compositeKeyHash = composer.T.hashCode()
            val localMap = composer.l()
            val modifier = w1.a_2.c(composer, paddedModifier)
            val factory = w2.g.b
            composer.a0()
            if (composer.S) {
                composer.k(factory)
            } else {
                composer.k0()
            }
            h1.k_2.v(composer, measurePolicy, w2.g.f)
            h1.k_2.v(composer, localMap, w2.g.e)
            h1.k_2.p(composer, compositeKeyHash, w2.g.g)
            h1.k_2.s(composer, w2.g.h)
            h1.k_2.v(composer, modifier, w2.g.d)

            val icon = playData
            val sizedModifier = d2_2.i(icon.modifier, icon.size)
            // The a0.b_2(25) modifier is added only when disabled is true.
            val iconModifier = CenterButton.thenIf(sizedModifier, disabled, a0.b_2(25))
            val painter = ur.c_2.G(icon.iconRes, composer, 0)
            if (icon.keepOriginalColors) {
                composer.W(1744307030)
                composer.p(false)
            } else {
                composer.W(-1744846361)
                // Offline state swaps in the offline icon colour. The chosen colour becomes the
                // blend filter passed to TintedIcon.
                val tint = ua.s_2.h(
                    composer,
                    if (isOffline) {
                        R.color.component__winged_play_button__offline__icon
                    } else {
                        R.color.component__winged_play_button__icon
                    }
                )
                colorFilter = d2.m_2(5, tint)
                composer.p(false)
            }
            CenterButton.TintedIcon(iconModifier, painter, icon.contentDescription, icon.contentScale, colorFilter, composer, 64)
            composer.p(true)
        } else {
            composer.R()
        }
        return Unit
    }
}
