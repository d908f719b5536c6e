/*
 * Draws the tags screen's two states other than loading: an error column whose button runs the
 * caller's retry, and a lazy list of tag rows that each report their own tag when tapped.
 */
package tagviews

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Button
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.colorResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.library.Tag
import app.util2.AppUtils.withClickAction
import com.obrezo.jr.R
import theme.ListDivider
import theme.ListItemTitle

/** The tags could not be loaded: a message and a retry button. */
@Composable
fun TagsErrorView(onRetry: () -> Unit) {
    // The column is centred both ways, with 12dp between the message and the button.
    Column(
        Modifier.fillMaxSize(),
        verticalArrangement = Arrangement.spacedBy(12.dp, Alignment.CenterVertically),
        horizontalAlignment = Alignment.CenterHorizontally,
    ) {
        Text(stringResource(R.string.tags_error), color = colorResource(R.color.common__list_title))
        Button(onClick = onRetry) { Text(stringResource(R.string.retry)) }
    }
}

/** One row per tag; a tap opens it. */
@Composable
fun TagsList(tags: List<Tag>, onClick: (Tag) -> Unit) {
    LazyColumn(Modifier.fillMaxSize()) {
        // Each row captures its own tag, so a tap reports that tag, and a divider with no indent
        // follows every row, including the last one.
        items(tags) { tag ->
            Column(Modifier.fillMaxWidth().withClickAction { onClick(tag) }.padding(vertical = 14.dp)) {
                // Only the tag's text is shown, cut to one line by ListItemTitle.
                ListItemTitle(tag.tag)
            }
            ListDivider(0.dp)
        }
    }
}
