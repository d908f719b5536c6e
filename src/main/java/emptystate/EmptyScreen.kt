/*
 * Lays out a centered column of an image, a title, instructions, an icon-and-text row and an
 * optional button, with colors taken from resources. The title's size comes from errorTextSize,
 * while the other texts keep the default size.
 */
package emptystate

import androidx.annotation.DrawableRes
import androidx.compose.foundation.Image
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.unit.TextUnit
import androidx.compose.ui.unit.dp
import com.obrezo.jr.R

/**
 * A screen with nothing to show: image, title, instructions naming an icon (shown with its text),
 * and a button only when both its label and its action are given.
 */
@Composable
fun EmptyScreen(
    modifier: Modifier,
    @DrawableRes imageDrawable: Int,
    title: String,
    instructions: String,
    @DrawableRes buttonIconResId: Int,
    buttonText: String,
    errorTextSize: TextUnit,
    buttonLabel: String?,
    onButtonClick: (() -> Unit)?,
) {
    // Read once and reused by the title and by the icon row's text, so both share the list title
    // color.
    val textColor = colorResource(R.color.common__list_title)
    // The caller's modifier comes first, so the 24dp padding sits inside it. spacedBy puts 12dp
    // between the children and centers the group vertically.
    Column(
        modifier.padding(24.dp),
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        // A null contentDescription leaves both images out of accessibility reading.
        Image(painterResource(imageDrawable), contentDescription = null)
        Text(title, color = textColor, fontSize = errorTextSize, textAlign = TextAlign.Center)
        Text(instructions, color = colorResource(R.color.common__list_subtitle), textAlign = TextAlign.Center)
        Row(verticalAlignment = Alignment.CenterVertically) {
            Image(painterResource(buttonIconResId), contentDescription = null)
            Text(buttonText, color = textColor, modifier = Modifier.padding(start = 8.dp))
        }
        // A label without an action, or an action without a label, shows no button.
        if (buttonLabel != null && onButtonClick != null) {
            Button(onClick = onButtonClick) { Text(buttonLabel) }
        }
    }
}
