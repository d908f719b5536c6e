package app.misc

import l3.l_2
import l3.s_2

/**
 * Typography fonts object.
 */
object TypographyFonts {
    /**
     * Both fonts share one family and differ only in weight.
     */
    val primaryFont: TypographyFont = TypographyFont(
        DispatchingFunction.fontResources.value as l_2,
        s_2.w
    )
    val secondaryFont: TypographyFont = TypographyFont(
        DispatchingFunction.fontResources.value as l_2,
        s_2.i
    )
}
