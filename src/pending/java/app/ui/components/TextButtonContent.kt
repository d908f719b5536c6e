package app.ui.components

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

class TextButtonContent(
    @DrawableRes val iconRes: Int,
    @StringRes val textRes: Int
) : yx.c_2 {

    override fun a(o: Any?, o1: Any?, o2: Any?): Any? {
        val composer = o1 as h1.t_2
        val changed = o2 as Int
        // The body is skipped when the composer reports no change. Otherwise the icon is drawn
        // with textRes as its content description.
        if (composer.O(changed and 1, (changed and 0x11) != 16)) {
            val modifier = f0.d2_2.i(w1.m_2.a, 32f)
            z.n_2.c(
                ur.c_2.G(iconRes, composer, 0),
                xx.a_2.E(composer, textRes),
                modifier, null, null, 0.0f, null, composer, 392, 120
            )
        } else {
            composer.R()
        }
        return Unit
    }
}
