package app.ui.tabs

import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import app.ui.components.TabTextStyles

/**
 * A row of [tabs], [selectedIndex] marked (-1: none, which marks the first); a tap hands the tab to
 * [onSelect]. Each tab is labelled with what [label] gives for it.
 */
@Composable
fun <T> TabBar(tabs: List<T>, selectedIndex: Int, onSelect: (T) -> Unit, label: (T) -> Any?) {
    TabRow(selectedTabIndex = selectedIndex.coerceAtLeast(0)) {
        tabs.forEachIndexed { index, tab ->
            val selected = index == selectedIndex
            Tab(selected = selected, onClick = { onSelect(tab) }, text = {
                Text(label(tab).toString(), style = if (selected) TabTextStyles.selected else TabTextStyles.unselected)
            })
        }
    }
}
