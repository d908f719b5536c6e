package app.ui.components

import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp

/** Sizes of the winged play button: the round centre button and the wings beside it. */
object WingedPlayButtonDefaults {
    val centerSize: Dp = 70.dp
    val wingHeight: Dp = 46.dp
}
