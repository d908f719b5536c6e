package app.ui.components

import com.obrezo.jr.R
import e1.j2_2
import f0.d2_2
import f0.z1_2
import app.config.AppTypography

/** kind 0 renders the label inside a button, kind 1 inside a tab. */
class WingedPlayButtonLabel : yx.c_2 {
    val kind: Int
    val label: String
    val highlighted: Boolean

    /**
     * Argument order selects the kind. (label, highlighted) gives kind 1, the tab, so swapping the
     * arguments changes the rendering.
     */
    constructor(label: String, highlighted: Boolean) {
        kind = 1
        this.label = label
        this.highlighted = highlighted
    }

    /**
     * (highlighted, label) gives kind 0, the button.
     */
    constructor(highlighted: Boolean, label: String) {
        kind = 0
        this.highlighted = highlighted
        this.label = label
    }

    override fun a(o: Any?, o1: Any?, o2: Any?): Any? {
        // Any kind other than 0 takes the tab path.
        return when (kind) {
            0 -> {
                o as z1_2
                val changed = o2 as Int
                val composer = o1 as h1.t_2
                if (composer.O(changed and 1, (changed and 0x11) != 16)) {
                    // When highlighted, the spinner replaces the text and the label is not drawn.
                    if (highlighted) {
                        composer.W(927295193)
                        Spinners.TextStyleSettingsSpinner(d2_2.c(w1.m_2.a, 1.0f), composer, 6, 0)
                        composer.p(false)
                    } else {
                        composer.W(927387573)
                        val color = ua.s_2.h(composer, R.color.textstyle__label_large)

                        val fontSize = CenterButton.dimenToSp(R.dimen.textstyle__label_large__textsize, composer, 0)
                        val fontFamily = AppTypography.fontFamily as l3.l_2
                        val fontWeight = l3.s_2.w
                        val textAlign = s3.k_2(3)

                        j2_2.a(label, null, color, fontSize, fontWeight, fontFamily, 0L, textAlign, 0L, 0, false, 0, 0, null, composer, 1572864, 0, 260906)
                        composer.p(false)
                    }
                } else {
                    composer.R()
                }
                Unit
            }
            else -> {
                o as f0.a0_2
                val changed = o2 as Int
                val composer = o1 as h1.t_2
                if (composer.O(changed and 1, (changed and 0x11) != 16)) {
                    // The first entry of the locale list from o3.c_2.a.m() drives uppercasing, so
                    // case mapping follows that locale instead of the JVM default.
                    val locale = (o3.c_2.a.m().a[0] as o3.a_2).a
                    val upper = label.uppercase(locale)

                    j2_2.a(
                        upper, null, 0L, 0L, null, null, 0L, null, 0L, 0, false, 0, 0,
                        if (highlighted) TabTextStyles.selected else TabTextStyles.unselected,
                        composer, 0, 0, 131070
                    )
                } else {
                    composer.R()
                }
                Unit
            }
        }
    }
}
