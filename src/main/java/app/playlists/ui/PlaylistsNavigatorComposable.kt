package app.playlists.ui

import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.library.InitialTabSelected
import app.library.PlaylistsNavigatorViewModel
import app.library.Tab as PlaylistsTab
import com.obrezo.jr.R
import kotlinx.coroutines.launch

/** The playlists pages' titles, in tab order, under the slugs the view model knows them by. */
private val playlistPages = listOf(
    Triple(PlaylistsTab.ALL, "popular", R.string.playlists_popular),
    Triple(PlaylistsTab.STYLES, "styles", R.string.playlists_styles),
    Triple(PlaylistsTab.FOLLOWED, "followed", R.string.playlists_followed),
)

/**
 * The playlists screen: a tab for each playlists page. The selected tab follows the view model's
 * navigation events; picking one selects its page there.
 */
@Composable
fun PlaylistsNavigatorComposable(viewModel: PlaylistsNavigatorViewModel) {
    val event by viewModel.navigationEvents.observeAsState(null)
    val selected = (event as? InitialTabSelected)?.tab ?: PlaylistsTab.ALL
    val scope = rememberCoroutineScope()
    Surface(Modifier.fillMaxSize()) { TabRow(selectedTabIndex = playlistPages.indexOfFirst { it.first == selected }) {
        for ((tab, slug, title) in playlistPages) {
            Tab(
                selected = tab == selected,
                onClick = { scope.launch { viewModel.navigateToTab(slug, false, null) } },
                text = { Text(stringResource(title)) },
            )
        }
    } }
}
