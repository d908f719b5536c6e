/*
 * Collects the playback settings screens' font and radio button colours.
 */
package app.ui.theme

import androidx.compose.material3.RadioButtonColors
import androidx.compose.material3.RadioButtonDefaults
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.font.FontFamily
import app.config.AppFonts
import com.obrezo.jr.R

/**
 * The look of the playback settings screens: their font and their radio buttons.
 */
object PlaybackTheme {
    /**
     * Built on first read and kept afterwards, so the primary font's value is taken only once.
     */
    val fonts: Fonts by lazy { Fonts(AppFonts.primary.value) }

    class Fonts(val fontFamily: FontFamily)

    /**
     * Colours are read from resources on each call, so they follow the current configuration.
     */
    @Composable
    fun radioButtonColors(): RadioButtonColors = RadioButtonDefaults.colors(
        selectedColor = colorResource(R.color.component__radio_button__selected),
        unselectedColor = colorResource(R.color.component__radio_button__unselected)
    )
}
