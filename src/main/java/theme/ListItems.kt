package theme

import androidx.compose.foundation.layout.padding
import androidx.compose.material3.HorizontalDivider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.Dp
import androidx.compose.ui.unit.sp
import com.obrezo.jr.R

/** The first line of a list row: one line, ellipsized. */
@Composable
fun ListItemTitle(text: String) {
    Text(text, color = colorResource(R.color.common__list_title), fontSize = 16.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
}

/** The second line of a list row, smaller and dimmer than the title. */
@Composable
fun ListItemSubtitle(text: String, modifier: Modifier?) {
    Text(text, modifier ?: Modifier, color = colorResource(R.color.common__list_subtitle), fontSize = 13.sp, maxLines = 1, overflow = TextOverflow.Ellipsis)
}

/** A hairline between list rows, starting after the given indent. */
@Composable
fun ListDivider(startIndent: Dp) {
    HorizontalDivider(Modifier.padding(start = startIndent), color = colorResource(R.color.common__divider))
}
