package app.util2

import androidx.annotation.ColorInt
import androidx.core.graphics.ColorUtils
import kotlin.math.roundToInt

/**
 * [color] with its alpha set to [alpha], a fraction from 0 to 1; 0.2 gives alpha 51.
 */
@ColorInt
fun withAlpha(alpha: Float, @ColorInt color: Int): Int =
    ColorUtils.setAlphaComponent(color, (alpha * 255f).roundToInt().coerceIn(0, 255))
