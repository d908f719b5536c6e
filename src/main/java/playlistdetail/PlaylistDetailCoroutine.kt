/*
 * Runs one of the view model's long-lived tasks by number: 0 asks the transport to resolve the
 * playlist once, and 1 to 3 collect access state, followed playlists (with nulls dropped) and
 * connectivity mode into StateCollector cases 0 to 2.
 */
package playlistdetail

import kotlinx.coroutines.flow.filterNotNull
import session.PlaylistsSyncManager

// Coroutine
suspend fun PlaylistDetailViewModel.playlistDetailCoroutine(field: Int) = when (field) {
    0 -> {
        transportUseCase.resolveTransport(playlist)
        Unit
    }
    1 -> {
        offlineContentDetailDelegate.accessState.collect(StateCollector(this, 0))
        Unit
    }
    2 -> {
        (onFollowedPlaylistsUpdateUseCase.target as PlaylistsSyncManager).followedPlaylists
            .filterNotNull().collect(StateCollector(this, 1))
        Unit
    }
    else -> {
        onUserConnectivityModeUpdateUseCase.state.collect(StateCollector(this, 2))
        Unit
    }
}
