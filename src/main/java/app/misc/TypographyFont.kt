package app.misc

import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight

/**
 * Typography font class.
 */
data class TypographyFont(
    val fontFamily: FontFamily,
    val fontWeight: FontWeight
)
