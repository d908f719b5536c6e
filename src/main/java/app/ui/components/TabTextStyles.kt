package app.ui.components

import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.FontWeight

/**
 * Text styles of a tab label: the selected tab's label is bold, the others regular.
 */
object TabTextStyles {
    val selected = TextStyle(fontWeight = FontWeight.Bold)
    val unselected = TextStyle(fontWeight = FontWeight.Normal)
}
