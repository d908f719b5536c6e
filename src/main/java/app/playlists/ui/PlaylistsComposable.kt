package app.playlists.ui

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.content3.ContentItem2
import app.content3.LoadingSpinner
import app.library.PlaylistCellItem
import app.library.PlaylistsDisplayState
import app.library.PlaylistsList
import app.library.PlaylistsViewModel
import com.obrezo.jr.R

/** A playlists page: the list its view model builds. */
@Composable
fun PlaylistsComposable(playlistsViewModel: PlaylistsViewModel) {
    val state by playlistsViewModel.list.observeAsState(null)
    PlaylistsListContent(state, playlistsViewModel::onPlaylistClick)
}

/**
 * The playlists' names in list order, with a loading row while more are to load or none is built yet; a tap on an
 * enabled playlist goes to [onPlaylistClick].
 */
@Composable
internal fun PlaylistsListContent(state: PlaylistsDisplayState?, onPlaylistClick: (PlaylistCellItem) -> Unit = {}) {
    Surface(Modifier.fillMaxSize()) {
        val items = (state as? PlaylistsList)?.items
        if (items == null) {
            Text(stringResource(R.string.loading), Modifier.padding(16.dp))
        } else LazyColumn {
            items(items.mapNotNull { (it as? ContentItem2)?.content as? PlaylistCellItem }) { cell ->
                Text(cell.getTitle(), Modifier.fillMaxWidth().clickable(cell.enabled) { onPlaylistClick(cell) }.padding(16.dp))
            }
            if (items.any { it is LoadingSpinner }) item { Text(stringResource(R.string.loading), Modifier.padding(16.dp)) }
        }
    }
}
