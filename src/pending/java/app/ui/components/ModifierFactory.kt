package app.ui.components

object ModifierFactory : yx.d_2 {

    @Suppress("UNCHECKED_CAST")
    override fun f(o: Any?, o1: Any?, o2: Any?, o3: Any?): Any? {
        val modifier = o as w1.p_2
        val color = (o1 as d2.v_2).a
        val composer = o2 as h1.t_2
        val changed = (o3 as Number).toInt()
        composer.W(2096982617)
        // The draw block is rebuilt only when color changed or nothing is cached yet. Otherwise
        // the remembered block is reused.
        val invalid = ((changed and 0x70 xor 0x30) > 32 && composer.e(color)) || (changed and 0x30) == 32
        var drawBlock = composer.L()
        if (invalid || drawBlock === h1.o_2.a) {
            drawBlock = h1.d_2(5, color)
            composer.h0(drawBlock)
        }
        val result = a2.i_2.d(modifier, drawBlock as Function1<Any?, Any?>)
        composer.p(false)
        return result
    }
}
