/*
 * Two parts of the expanded player that read LiveData from the same ExpandedPlayerViewModel: the
 * play button follows both status and playerState, and the error line follows playerState alone.
 * Taps go back to the view model through togglePlayback.
 */
package com.obrezo.app.ui.player

import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.res.stringResource
import app.connectivity2.NoInternetMode
import app.player2.ExpandedPlayerViewModel
import app.player2.PlaybackState
import app.ui.components.IconButtonData
import app.ui.components.WingedPlayButtonData
import com.obrezo.jr.R
import app.ui.components.WingedPlayButton as WingedPlayButtonView

/** The expanded player's play button: pause while the player plays or buffers, else play. */
@Composable
fun WingedPlayButton(viewModel: ExpandedPlayerViewModel) {
    // observeAsState starts from the LiveData's current value, so the first frame already shows
    // the right icon instead of waiting for the next emission.
    val status by viewModel.status.observeAsState(viewModel.status.value)
    val mode by viewModel.playerState.observeAsState(viewModel.playerState.value)
    // Buffering counts as playing, so during a rebuffer the button shows pause rather than play.
    val playing = status == PlaybackState.PLAYING || status == PlaybackState.BUFFERING
    WingedPlayButtonView(
        WingedPlayButtonData(
            isOffline = mode is NoInternetMode,
            iconStart = null,
            iconCenter = IconButtonData(
                icon = if (playing) R.drawable.icon_pause else R.drawable.icon_play,
                contentDescription = stringResource(R.string.play_pause),
                onClick = viewModel::togglePlayback,
            ),
            iconEnd = null,
        )
    )
}

/** The expanded player's error line: it tells when there is no internet connection. */
@Composable
fun ExpandedPlayerContent(viewModel: ExpandedPlayerViewModel) {
    val mode by viewModel.playerState.observeAsState(viewModel.playerState.value)
    if (mode is NoInternetMode) {
        Text(stringResource(R.string.connectivity_bar_no_internet))
    }
}
