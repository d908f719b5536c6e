package app.ui.components

import androidx.compose.animation.core.LinearEasing
import androidx.compose.animation.core.animateFloat
import androidx.compose.animation.core.infiniteRepeatable
import androidx.compose.animation.core.rememberInfiniteTransition
import androidx.compose.animation.core.tween
import androidx.compose.foundation.Canvas
import androidx.compose.material3.Icon
import androidx.compose.material3.IconButton
import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.geometry.CornerRadius
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Size
import androidx.compose.ui.graphics.Brush
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.Dp
import com.obrezo.jr.R

// The forms in which the Kotlin screens call the text and control composables: colours as Color,
// the other parameters left at their defaults.

/** [text] in the body style. */
@Composable
fun BodyText(text: String, modifier: Modifier = Modifier, color: Color = Color.Unspecified, maxLines: Int = Int.MAX_VALUE, textAlign: TextAlign? = null) {
    Text(text, modifier, color = color, textAlign = textAlign, maxLines = maxLines, style = MaterialTheme.typography.bodyMedium)
}

/** [text] in the small title style and [color]. */
@Composable
fun TitleSmall(text: String, color: Color) {
    TitleSmall(text, color = color.value.toLong())
}

/** A close button: the close icon tinted in [color]. */
@Composable
fun ColorButton(color: Color, onClick: () -> Unit) {
    IconButton(onClick = onClick) {
        Icon(painterResource(R.drawable.icon_close), stringResource(R.string.close), tint = color)
    }
}

/** A switch showing [checked] that reports a flip through [onCheckedChange]. */
@Composable
fun ToggleSwitch(checked: Boolean, onCheckedChange: (Boolean) -> Unit) {
    Switch(checked = checked, onCheckedChange = onCheckedChange)
}

/**
 * A progress bar: [trackColor] filled to [progress] percent in [barColor]; while [enabled] a band
 * from [gradientStartColor] to [gradientEndColor] sweeps along the part still to fill.
 */
@Composable
fun AnimatedSpinner(
    modifier: Modifier,
    progress: Int,
    enabled: Boolean,
    barColor: Color,
    trackColor: Color,
    gradientStartColor: Color,
    gradientEndColor: Color,
) {
    val phase = if (enabled) {
        rememberInfiniteTransition(label = "progress")
            .animateFloat(0f, 1f, infiniteRepeatable(tween(1200, easing = LinearEasing)), label = "sweep").value
    } else {
        0f
    }
    Canvas(modifier) {
        val radius = CornerRadius(size.height / 2)
        val filled = size.width * progress.coerceIn(0, 100) / 100f
        drawRoundRect(trackColor, cornerRadius = radius)
        if (enabled && filled < size.width) {
            val band = (size.width - filled) / 3
            val start = filled + (size.width - filled - band) * phase
            drawRoundRect(
                Brush.horizontalGradient(listOf(gradientStartColor, gradientEndColor), start, start + band),
                Offset(start, 0f), Size(band, size.height), radius,
            )
        }
        drawRoundRect(barColor, size = Size(filled, size.height), cornerRadius = radius)
    }
}

/** [Slider] over a range of whole numbers, [steps] of them (ends included), with its sizes in Dp and its colours as Color. */
@Composable
fun Slider(
    value: Float,
    onValueChange: (Float) -> Unit,
    modifier: Modifier,
    valueRange: LongRange,
    steps: Int,
    trackHeight: Dp,
    trackCornerRadius: Dp,
    trackColor: Color,
    fillColor: Color,
    thumbColor: Color,
    thumbBorderColor: Color,
    thumbSize: Dp,
    thumbBorderWidth: Dp,
) {
    Slider(
        value, onValueChange, modifier, valueRange.first.toFloat()..valueRange.last.toFloat(), (steps - 2).coerceAtLeast(0),
        trackHeight.value, trackCornerRadius.value, trackColor.value.toLong(), fillColor.value.toLong(),
        thumbColor.value.toLong(), thumbBorderColor.value.toLong(), thumbSize.value, thumbBorderWidth.value,
    )
}
