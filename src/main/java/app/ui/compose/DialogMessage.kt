/*
 * Draws a dialog's body as a single Material 3 Text.
 */
package app.ui.compose

import androidx.compose.material3.MaterialTheme
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.text.style.TextAlign

/**
 * The centred body text of a dialog.
 */
@Composable
fun DialogMessage(text: String) {
    // Style comes from the enclosing MaterialTheme's typography, not from a fixed size.
    Text(text = text, style = MaterialTheme.typography.bodyMedium, textAlign = TextAlign.Center)
}
