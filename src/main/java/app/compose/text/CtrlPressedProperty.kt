package app.compose.text

import androidx.compose.ui.input.key.KeyEvent as b_2
import androidx.compose.ui.input.key.isCtrlPressed

/**
 * Unbound reference. Invoke it with a b_2 receiver to read isCtrlPressed.
 */
val ctrlPressedProperty = b_2::isCtrlPressed
