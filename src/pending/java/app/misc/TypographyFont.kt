package app.misc

import l3.l_2
import l3.s_2

/**
 * Typography font class.
 */
data class TypographyFont(
    val fontFamily: l_2,
    val fontWeight: s_2
)
