/*
 * Pins a dark, rounded message to the bottom centre of whatever space it fills, and a tap on it
 * dismisses it.
 */
package toast

import androidx.compose.foundation.background
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.dp
import util.simpleClickable

/** A message shown at the bottom of its box, [bottomPadding] above the edge; a tap dismisses it. */
@Composable
fun ToastMessage(text: String, bottomPadding: Dp, onDismiss: () -> Unit) {
    // The padding goes on the full-size box, so bottomPadding raises the message above the bottom
    // edge instead of making the message taller.
    Box(Modifier.fillMaxSize().padding(bottom = bottomPadding), contentAlignment = Alignment.BottomCenter) {
        // Modifier order matters: the tap area covers the grey background, and the inner padding
        // sits inside both.
        Text(
            text = text,
            color = Color.White,
            modifier = Modifier
                .background(Color.DarkGray, RoundedCornerShape(8.dp))
                .simpleClickable(onDismiss)
                .padding(horizontal = 16.dp, vertical = 10.dp)
        )
    }
}
