package app.library

import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import app.playlists.ui.PlaylistsListContent

/** The followed playlists page: its list, and [onPlaylistsUpdated] after each new one. */
@Composable
fun FollowedPlaylistsComposable(viewModel: FollowedPlaylistsViewModel, onPlaylistsUpdated: () -> Unit) {
    val state by viewModel.list.observeAsState(null)
    LaunchedEffect(state) { if (state != null) onPlaylistsUpdated() }
    PlaylistsListContent(state, viewModel.onPlaylistClick)
}
