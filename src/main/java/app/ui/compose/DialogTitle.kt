/*
 * Draws a dialog's heading as a single Material 3 Text.
 */
package app.ui.compose

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextAlign

/**
 * The centred title of a dialog.
 */
@Composable
fun DialogTitle(text: String) {
    // Style comes from the enclosing MaterialTheme's titleLarge, so a theme change restyles every
    // title.
    Text(text = text, style = MaterialTheme.typography.titleLarge, textAlign = TextAlign.Center)
}
