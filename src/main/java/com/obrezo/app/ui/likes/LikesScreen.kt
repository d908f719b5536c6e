package com.obrezo.app.ui.likes

import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.foundation.lazy.items
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.material3.Surface
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import app.likes.LikesData
import app.likes.LikesViewModel
import com.obrezo.jr.R

/** The likes screen: the favorites playlist's name over the liked tracks (a tap opens the playlist, or the track's dialog), the empty state when there are none, or a spinner while they load. */
@Composable
fun LikesScreen(viewModel: LikesViewModel) = Surface(Modifier.fillMaxSize()) {
    val state by viewModel.state.observeAsState(null)
    val data = state as? LikesData
    if (data == null) {
        CircularProgressIndicator(Modifier.padding(16.dp))
        return@Surface
    }
    if (data.favPlaylist == null && data.playableTrackVotes.isEmpty()) {
        noLikesContent(Modifier.padding(24.dp))
        return@Surface
    }
    LazyColumn {
        data.favPlaylist?.let { playlist ->
            item { Text(playlist.title, Modifier.fillMaxWidth().clickable { viewModel.openPlaylist(playlist) }.padding(16.dp)) }
        }
        items(data.playableTrackVotes) { vote ->
            val track = vote.draleLix.track
            Text(listOfNotNull(track.title, track.artist).joinToString(" - "),
                Modifier.fillMaxWidth().clickable { viewModel.openTrackDialog(vote.draleLix) }.padding(16.dp))
        }
    }
}

/** The likes screen's empty state (RenderLambda's kind 2): a member who has liked nothing yet. */
@Composable
fun noLikesContent(modifier: Modifier) = Column(modifier, verticalArrangement = Arrangement.spacedBy(12.dp)) {
    Text(stringResource(R.string.no_likes_title))
    Text(stringResource(R.string.no_likes_instruction))
}
