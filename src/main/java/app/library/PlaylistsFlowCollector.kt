package app.library

import app.artwork.PlaylistByIdContent as ArtworkContentId
import kotlinx.coroutines.flow.distinctUntilChanged
import kotlinx.coroutines.flow.map

internal suspend fun PlaylistsViewModel.collectConnectivityMode() {
    // Every mode emission rebuilds the list, even if the mode is unchanged.
    onUserConnectivityModeUpdateUseCase.state.collect { buildList() }
}

internal suspend fun PlaylistsViewModel.collectOfflinePlaylists() {
    // Only artwork items matter here, and unchanged filtered lists are skipped, so other offline
    // changes cause no rebuild.
    onOfflineEnabledPlaylistsUpdateUseCase.contentManager.offlineItems
        .map { items -> items.filter { it.contentId is ArtworkContentId } }
        .distinctUntilChanged()
        .collect { buildList() }
}
