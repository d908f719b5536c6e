package app.ui.components

import androidx.annotation.DrawableRes

/**
 * icon, contentDescription and onClick have no defaults and must always be passed.
 */
data class IconButtonData(
    val modifier: w1.p_2 = w1.m_2.a,
    @DrawableRes val icon: Int,
    val ignoreDefaultIconColorFilter: Boolean = false,
    val iconSizeDp: t3.f_2 = IconButtonDefaults.iconSize,
    val contentDescription: String,
    val blinkingState: BlinkingState = BlinkingState.STATIC,
    val enabled: Boolean = true,
    val onClick: () -> Unit,
)
