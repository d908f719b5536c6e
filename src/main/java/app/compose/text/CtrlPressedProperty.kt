package app.compose.text

import androidx.compose.ui.input.key.KeyEvent
import androidx.compose.ui.input.key.isCtrlPressed

/**
 * Unbound reference. Invoke it with a KeyEvent receiver to read isCtrlPressed.
 */
val ctrlPressedProperty = KeyEvent::isCtrlPressed
