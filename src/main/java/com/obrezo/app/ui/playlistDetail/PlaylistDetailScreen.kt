package com.obrezo.app.ui.playlistDetail

import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Text
import androidx.compose.material3.TextButton
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.lifecycle.viewModelScope
import androidx.navigation.NavController
import app.channelpage.observe
import com.obrezo.jr.R
import kotlinx.coroutines.launch
import playlistdetail.PlaylistDetail
import playlistdetail.PlaylistDetailViewModel
import playlistdetail.playlistDetailCoroutine

/**
 * The playlist page: the loaded playlist's name and description, and play while the play state
 * allows it (it starts the playlist through the view model's transport). Nothing shows before the
 * load stores a [PlaylistDetail].
 */
@Composable
fun PlaylistDetailScreen(viewModel: PlaylistDetailViewModel, navController: NavController) {
    val state = observe(viewModel.detailState).value as? PlaylistDetail ?: return
    Column(Modifier.padding(16.dp)) {
        Text(state.playlist.title)
        Text(state.playlist.description.orEmpty())
        if (state.playState.isEnabled()) {
            TextButton(onClick = { viewModel.viewModelScope.launch { viewModel.playlistDetailCoroutine(0) } }) {
                Text(stringResource(R.string.play))
            }
        }
    }
}
