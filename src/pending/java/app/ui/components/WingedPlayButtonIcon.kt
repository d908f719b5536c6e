package app.ui.components

import com.obrezo.jr.R
import e1.a2_2
import f0.d2_2
import f0.z1_2

class WingedPlayButtonIcon(
    val button: CenterButton,
    val uiState: WingedPlayButtonWithExtraActionsDataBase,
    val enabled: Boolean
) : yx.c_2 {

    override fun a(o: Any?, o1: Any?, o2: Any?): Any? {
        o as z1_2
        val changed = (o2 as Number).toInt()
        val state = uiState
        val isOffline = state.isOffline
        val composer = o1 as h1.t_2
        if (composer.O(changed and 1, (changed and 0x11) != 16)) {
            val center = button
            // This is the default icon colour. Offline state overrides it in both branches.
            val iconColor = R.color.component__winged_play_button__icon

            if (center is IconButtonData) {
                composer.W(-390804403)
                val data = center.data
                // The a2_2(state, 3) modifier is added only when the button is not enabled.
                val modifier = CenterButton.thenIf(data.modifier, !enabled, a2_2(state, 3))
                val painter = ur.c_2.G(data.iconRes, composer, 0)
                val tint = ua.s_2.h(
                    composer,
                    if (isOffline) R.color.component__winged_play_button__offline__icon else iconColor
                )
                val colorFilter = d2.m_2(5, tint)
                z.n_2.c(painter, data.contentDescription, modifier, null, null, 0.0f, colorFilter, composer, 8, 56)
                composer.p(false)
            } else {
                // Any CenterButton other than IconButtonData or ProgressIndicatorData ends in the
                // exception from kp.c_2.n.
                if (center !is ProgressIndicatorData) {
                    throw kp.c_2.n(composer, -1398081642, false)
                }
                composer.W(-389972456)
                // The indicator has a fixed size of 30f and a stroke argument of 2f, independent
                // of the data.
                e1.k0_2.a(
                    d2_2.i(w1.m_2.a, 30f),
                    ua.s_2.h(
                        composer,
                        if (isOffline) R.color.component__winged_play_button__offline__icon else iconColor
                    ),
                    2f,
                    0L,
                    0,
                    0.0f,
                    composer,
                    390,
                    56
                )
                composer.p(false)
            }
        } else {
            composer.R()
        }
        return Unit
    }
}
