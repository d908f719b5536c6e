package app.ui.drawing

import app.draw.i_2
import h1.o_2
import h1.t_2
import t3.c_2
import w1.m_2
import x2.i1_2

class BorderModifierFactory(
    val leftWidth: Float,
    val strokeWidth: Float,
    val color: Long,
    val topWidth: Float,
    val rightWidth: Float,
    val cornerRadius: Float,
    val bottomWidth: Float,
) : yx.c_2 {
    override fun a(modifier: Any?, composer: Any?, changedFlags: Any?): Any? {
        val composerImpl = composer as t_2
        composerImpl.W(1839569658)
        val density = composerImpl.j(i1_2.h) as c_2
        // Density and every width, colour and radius feed one change flag. A new draw lambda is
        // created only when that flag is set or nothing is stored yet. Otherwise the stored one is
        // reused.
        val changed = composerImpl.c(leftWidth) or composerImpl.f(density)
        val changed_1 = changed or composerImpl.c(strokeWidth)
        val changed_2 = changed_1 or composerImpl.e(color)
        val changed_3 = changed_2 or composerImpl.c(topWidth)
        val changed_4 = changed_3 or composerImpl.c(rightWidth)
        val changed_5 = changed_4 or composerImpl.c(cornerRadius)
        val changed_6 = changed_5 or composerImpl.c(bottomWidth)
        var drawLambda = composerImpl.L()
        if (changed_6 || drawLambda === o_2.a) {
            val created = BorderDrawLambda(leftWidth, density, topWidth, rightWidth, bottomWidth, color, strokeWidth, cornerRadius)
            composerImpl.h0(created)
            drawLambda = created
        }
        val result = i_2.d(m_2.a, drawLambda as (f2.e_2) -> Unit)
        composerImpl.p(false)
        return result
    }
}
