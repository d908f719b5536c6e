package com.obrezo.app.ui.contentDetail.offlineSync

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import app.offline.sync.SyncDialogContent
import app.player4.Data
import app.player4.InitialState
import app.player4.OfflinePlayState
import app.player4.PlayerViewModel

/**
 * The offline sync dialog's content: a loader until the content's play and sync state is known, then the
 * play button with its sync progress and the enable-for-offline switch; closing leaves the dialog.
 */
@Composable
internal fun ContentOfflineSync(viewModel: PlayerViewModel) {
    val state by viewModel.state.observeAsState(InitialState)
    when (val data = state) {
        is Data -> SyncDialogContent(
            state = OfflinePlayState(data.playState, data.syncState, data.enabledForOffline),
            onPlayClick = viewModel::playOrPause,
            onEnableChange = viewModel::setEnabledForOffline,
            onDismiss = viewModel::cancelAndNavigate,
        )
        else -> Box(Modifier.padding(24.dp)) { CircularProgressIndicator() }
    }
}
