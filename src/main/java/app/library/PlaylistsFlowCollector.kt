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

/**
 * The playlists page's jobs in the view model's scope. Kind 0 rebuilds on connectivity modes and
 * kind 1 on offline playlists; kind 24 collects the page's playlists: each list that [flow] gives
 * becomes the view model's result, while [source] is still the one it lists, and the list is
 * rebuilt. The null is the compiled lambda's completion.
 */
class PlaylistsFlowCollector(
    private val flow: kotlinx.coroutines.flow.Flow<Any?>?,
    private val viewModel: PlaylistsViewModel,
    private val source: PlaylistDataSource?,
    @Suppress("UNUSED_PARAMETER") completion: Any?,
    private val kind: Int,
) : suspend (kotlinx.coroutines.CoroutineScope) -> Unit {

    constructor(viewModel: PlaylistsViewModel, completion: Any?, kind: Int) : this(null, viewModel, null, completion, kind)

    override suspend fun invoke(scope: kotlinx.coroutines.CoroutineScope) {
        when (kind) {
            0 -> viewModel.collectConnectivityMode()
            1 -> viewModel.collectOfflinePlaylists()
            else -> flow!!.collect { list ->
                if (viewModel.source == source) {
                    viewModel.playlistsResult = list as app.resolve.CompletableList
                    viewModel.buildList()
                }
            }
        }
    }
}
