/*
 * Holds two fonts that share the family read from TypeScale on first use and differ only in
 * weight, Bold versus Medium.
 */
package app.misc

import androidx.compose.ui.text.font.FontWeight

/**
 * Typography fonts object.
 */
object TypographyFonts {
    val primaryFont: TypographyFont = TypographyFont(
        TypeScale.value.value,
        FontWeight.Bold
    )
    val secondaryFont: TypographyFont = TypographyFont(
        TypeScale.value.value,
        FontWeight.Medium
    )
}
