/*
 * Lists the offline items lazily as full-width padded rows, each showing its title, with the
 * optional click and long-click actions wired per row.
 */
package offlinecontent

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.util2.AppUtils.withClickAndLongClick
import com.obrezo.presentation.offlineMode.OfflineContentCellItem
import theme.ListItemTitle

/** The offline items, one row each; a null action leaves that gesture unhandled. */
@Composable
fun ContentList(
    items: List<OfflineContentCellItem>,
    onClick: ((OfflineContentCellItem) -> Unit)?,
    onLongClick: ((OfflineContentCellItem) -> Unit)?,
) {
    LazyColumn {
        // Rows are tracked by position, since no key is given to items.
        items(items) { item ->
            val longClick = onLongClick?.let { { it(item) } }
            // The click lambda is always passed and does nothing when onClick is null, while the
            // long-click is passed as null when onLongClick is null.
            Box(Modifier.fillMaxWidth().withClickAndLongClick({ onClick?.invoke(item) }, longClick).padding(16.dp, 12.dp)) {
                ListItemTitle(item.title)
            }
        }
    }
}
