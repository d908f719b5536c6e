package app.ui.components

import androidx.compose.foundation.Image
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.draw.alpha
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.RoundRect
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.ColorFilter
import androidx.compose.ui.graphics.Path
import androidx.compose.ui.graphics.painter.Painter
import androidx.compose.ui.layout.ContentScale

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

        /** [modifier] followed by [other] when [condition] holds. */
        fun thenIf(modifier: Modifier, condition: Boolean, other: Modifier): Modifier =
            if (condition) modifier.then(other) else modifier

        /** How a disabled button is drawn in [style]: soft buttons are faded. */
        fun disabledLook(style: ButtonStyle): Modifier = when (style) {
            ButtonStyle.SOFT -> Modifier.alpha(0.38f)
        }

        /** [painter] drawn through [colorFilter], or in its own colours when that is null. */
        @Composable
        fun TintedIcon(modifier: Modifier, painter: Painter, contentDescription: String?, contentScale: ContentScale, colorFilter: ColorFilter?) {
            Image(painter, contentDescription, modifier, contentScale = contentScale, colorFilter = colorFilter)
        }
    }
}
