package app.compose.text

import o2.b_2
import o2.isCtrlPressed

/**
 * Unbound reference. Invoke it with a b_2 receiver to read isCtrlPressed.
 */
val ctrlPressedProperty = b_2::isCtrlPressed
