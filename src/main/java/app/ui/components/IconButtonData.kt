/*
 * Describes one icon button: its drawable, size, accessibility text, blinking state, enabled flag,
 * click action and content scaling. Only icon, contentDescription and onClick lack defaults.
 */
package app.ui.components

import androidx.annotation.DrawableRes
import androidx.compose.ui.Modifier
import androidx.compose.ui.layout.ContentScale
import androidx.compose.ui.unit.Dp

data class IconButtonData(
    val modifier: Modifier = Modifier,
    @DrawableRes val icon: Int,
    val ignoreDefaultIconColorFilter: Boolean = false,
    val iconSizeDp: Dp = IconButtonDefaults.iconSize,
    val contentDescription: String,
    val blinkingState: BlinkingState = BlinkingState.STATIC,
    val enabled: Boolean = true,
    val onClick: () -> Unit,
    val contentScale: ContentScale = ContentScale.Fit,
)
