package app.ui.components

import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Path

/**
 * What the centre of a winged play button shows.
 */
sealed class PlayerButtonContent {
    companion object {
        /**
         * The outline of a rectangle of [size] at the origin with corners of [radius] pixels, as a path.
         */
        fun roundedRect(radius: Float, size: Size): Path =
            Path().apply { addRoundRect(RoundRect(0f, 0f, size.width, size.height, CornerRadius(radius, radius))) }
    }
}
