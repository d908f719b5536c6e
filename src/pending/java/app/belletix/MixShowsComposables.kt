/*
 * Lays out the mix shows screen inside FilteredShowsLayout as a vertical stack: filters, tabs, a
 * divider and the show list. All of them read the same ShowsScreen.
 */
package app.belletix

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import showsui.FilteredShowsLayout
import app.showlist.ShowsScreen

val ITEM_SIZE = 58.dp

@Composable
fun Content(viewModel: ShowsScreen) {
    FilteredShowsLayout(viewModel) {
        Column(
                modifier = Modifier.surfaceBackground()
        ) {
            FilterList(
                    viewModel,
                    modifier = Modifier.surfaceBackground()
            )
            TabList(
                    viewModel,
                    modifier = Modifier.surfaceBackground().padding(vertical = 16.dp)
            )
            FullLineDivider()
            // weight(1.0f) gives the show list all the height left in the Column once the filter
            // row, tab row and divider are measured.
            ShowList(
                    viewModel,
                    modifier = Modifier.weight(1.0f).padding(bottom = 16.dp)
            )
        }
    }
}
