package com.obrezo.app.ui.playlistDetail

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import app.access.PurchaseState
import app.channel.state.ListenHistoryItem
import app.ui.components.ActionIcon
import app.ui.components.offlineActionItem
import app.channelpage.observe
import com.obrezo.jr.R
import kotlinx.coroutines.launch
import app.detail.playlistDetail
import playlistdetail.PlaylistDetail
import playlistdetail.PlaylistDetailViewModel
import playlistdetail.playlistDetailCoroutine

/**
 * The playlist page: the loaded playlist's name and description, play while the play state
 * allows it (it starts the playlist through the view model's transport), and follow or unfollow
 * while the followed state allows it, share, the offline sync while offline-capable, and its recently played tracks (a tap opens the track's dialog). Nothing shows before the load stores a [PlaylistDetail].
 */
@Composable
fun PlaylistDetailScreen(viewModel: PlaylistDetailViewModel, @Suppress("UNUSED_PARAMETER") navController: NavController) {
    playlistDetail(viewModel)
}

/** The page's content, which [app.detail.StateUpdater]'s kind 0 recomposes. */
@Composable
fun PlaylistDetailContent(viewModel: PlaylistDetailViewModel) {
    val state = observe(viewModel.detailState).value as? PlaylistDetail ?: return
    Column(Modifier.padding(16.dp)) {
        Text(state.playlist.title)
        Text(state.playlist.description.orEmpty())
        if (state.playState.isEnabled()) {
            TextButton(onClick = { viewModel.viewModelScope.launch { viewModel.playlistDetailCoroutine(0) } }) {
                Text(stringResource(R.string.play))
            }
        }
        TextButton(onClick = { viewModel.toggleFollow() }, enabled = state.followedState.enabled) {
            Text(stringResource(if (state.followedState.following) R.string.unfollow else R.string.follow))
        }
        Row {
            TextButton(onClick = { viewModel.shareManager.sharePlaylist(state.playlist) }) { Text(stringResource(R.string.share)) }
            // In offline-capable states the offline action opens the playlist's offline sync, as on the channel page.
            (state.connectivityState as? PurchaseState)?.let { offline ->
                ActionIcon(offlineActionItem(Modifier, offline) { viewModel.offlineContentDetailDelegate.run { navigation.onResult(contentId) } })
            }
        }
        // The recently played tracks: a tap opens the track's dialog.
        val recent = observe(viewModel.recentTracks).value.orEmpty().map { (it as ListenHistoryItem).track }
        if (recent.isNotEmpty()) Text(stringResource(R.string.recently_played_heading), Modifier.padding(top = 16.dp))
        recent.forEach { track ->
            Text(listOfNotNull(track.title, track.artist).joinToString(" - "),
                Modifier.fillMaxWidth().clickable { viewModel.openTrackDialog(track) }.padding(vertical = 8.dp))
        }
    }
}
