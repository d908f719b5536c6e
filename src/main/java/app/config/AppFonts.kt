package app.config

import androidx.compose.ui.text.font.FontFamily

/**
 * The app's font families.
 */
object AppFonts {
    val primary: Lazy<FontFamily> = lazy { FontFamily.SansSerif }
}
