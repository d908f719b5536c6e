/*
 * Draws one dialog button as a Material 3 text button whose label takes the caller's colour and
 * whose click goes to onClick.
 */
package app.ui.components

import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color

/**
 * A text button of a dialog's button row.
 */
@Composable
fun DialogButton(text: String, modifier: Modifier, textColor: Color, onClick: () -> Unit) {
    TextButton(onClick = onClick, modifier = modifier) {
        Text(text = text, color = textColor)
    }
}
