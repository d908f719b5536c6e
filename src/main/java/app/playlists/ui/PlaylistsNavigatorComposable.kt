package app.playlists.ui

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.material3.Surface
import androidx.compose.material3.Tab
import androidx.compose.material3.TabRow
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.viewinterop.AndroidView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentContainerView
import androidx.fragment.app.findFragment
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
 * The playlists screen: a tab for each playlists page, and the selected page below. The selected tab
 * follows the view model's navigation events; picking one selects its page there.
 */
@Composable
fun PlaylistsNavigatorComposable(viewModel: PlaylistsNavigatorViewModel) {
    val event by viewModel.navigationEvents.observeAsState(null)
    val selected = (event as? InitialTabSelected)?.tab ?: PlaylistsTab.ALL
    val scope = rememberCoroutineScope()
    Surface(Modifier.fillMaxSize()) { Column { TabRow(selectedTabIndex = playlistPages.indexOfFirst { it.first == selected }) {
        for ((tab, slug, title) in playlistPages) {
            Tab(
                selected = tab == selected,
                onClick = { scope.launch { viewModel.navigateToTab(slug, false, null) } },
                text = { Text(stringResource(title)) },
            )
        }
    }
        PlaylistsPage(selected)
    } }
}

/**
 * The selected tab's page, a child fragment of the navigator: every playlist, or the followed ones.
 * The styles tab has no page of its own.
 */
@Composable
private fun PlaylistsPage(tab: PlaylistsTab) {
    val navigator = LocalView.current.findFragment<Fragment>()
    AndroidView(
        factory = { FragmentContainerView(it).apply { id = R.id.playlistsPageContainer } },
        modifier = Modifier.fillMaxSize(),
        // The page leaves with its container, which only this composition holds: a restored page would find none when
        // the navigator's view is made again (back from a playlist's page), and the selected tab's page is added anew.
        onRelease = { container -> navigator.childFragmentManager.findFragmentById(container.id)?.let {
            navigator.childFragmentManager.beginTransaction().remove(it).commitNowAllowingStateLoss() } },
    )
    LaunchedEffect(tab) {
        val fragments = navigator.childFragmentManager
        val page = when (tab) {
            PlaylistsTab.ALL -> PlaylistsFragment()
            PlaylistsTab.FOLLOWED -> FollowedPlaylistsFragment()
            PlaylistsTab.STYLES -> null
        }
        val current = fragments.findFragmentById(R.id.playlistsPageContainer)
        if (page != null) {
            fragments.beginTransaction().replace(R.id.playlistsPageContainer, page).commit()
        } else if (current != null) {
            fragments.beginTransaction().remove(current).commit()
        }
    }
}
