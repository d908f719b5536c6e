package app.ui.components

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Defaults shared by the icon buttons. */
object IconButtonDefaults {
    val iconSize: Dp = 24.dp
}
