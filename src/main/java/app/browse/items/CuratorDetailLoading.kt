package app.browse.items

import androidx.lifecycle.viewModelScope
import app.resolve.Failure
import app.resolve.Success
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import app.navigation3.BaseNavigation
import app.playlists.Curator
import app.playlists.Playlist

/**
 * The curator detail page's loading (StateMachineLambda's kinds 3 and 4): the curator's details
 * first, then its playlists page by page. States go to the view model's details, failures to its
 * loadState.
 */
object CuratorDetailLoading {

    @JvmStatic
    fun loadCurator(viewModel: CuratorDetailViewModel, curatorSlug: String) {
        viewModel.viewModelScope.launch {
            val state = viewModel.mutableDetails
            state.value = Loading
            // A failed request is logged, reported and then, after a pause, requested again.
            while (true) when (val result = viewModel.curatorRepository.fetchCurator(curatorSlug)) {
                is Failure -> {
                    viewModel.logger.errorWithThrowable("Failed to load curator", result.throwable)
                    viewModel.loadState.value = CuratorError.UNABLE_TO_LOAD_CURATOR
                    delay(1_000L)
                }
                is Success -> {
                    val curator = result.value
                    if (curator == null) {
                        state.value = Empty
                        viewModel.goBack.value = Unit
                        return@launch
                    }
                    viewModel.curator = curator
                    state.value = DetailsLoaded(curator, CuratorDetailViewModel.buildItems(viewModel))
                    // The first page of playlists loads after the details are already shown.
                    loadPlaylists(viewModel)
                    return@launch
                }
            }
        }
    }

    /**
     * Does nothing until a curator is stored, or once an empty page has ended the paging
     * (the view model's loading flag).
     */
    @JvmStatic
    fun loadPlaylists(viewModel: CuratorDetailViewModel) {
        val curator = viewModel.curator ?: return
        if (!viewModel.loading) return
        viewModel.viewModelScope.launch {
            val state = viewModel.mutableDetails
            // Incremented before the request, so a page number of 0 requests page 1.
            viewModel.loadCount++
            viewModel.hasFilter = true
            // The items loaded so far stay visible while the next page loads.
            state.value = LoadingMore(CuratorDetailViewModel.buildItems(viewModel))
            // Requested again, after a pause, until a page of playlists arrives.
            while (true) when (val result = viewModel.taggedHolder.getPlaylists(curator.slug, viewModel.loadCount)) {
                is Failure -> {
                    viewModel.logger.errorWithThrowable("Failed to load playlists for curator " + curator.slug, result.throwable)
                    viewModel.loadState.value = CuratorError.UNABLE_TO_LOAD_PLAYLISTS
                    delay(1_000L)
                }
                is Success -> {
                    val playlists = result.value
                    // An empty page still emits PlaylistsPageLoaded, so the loading row clears,
                    // and it also stops further paging.
                    if (playlists.isEmpty()) {
                        viewModel.loading = false
                    }
                    viewModel.extraItems.addAll(playlists.map { PlaylistItem(it) })
                    viewModel.hasFilter = false
                    state.value = PlaylistsPageLoaded(CuratorDetailViewModel.buildItems(viewModel))
                    return@launch
                }
            }
        }
    }

    /**
     * The tapped playlist plays, and its page opens unless the member turned that off; a failed
     * start is logged.
     */
    @JvmStatic
    fun playContents(viewModel: CuratorDetailViewModel, contents: List<Playlist>, index: Int) {
        val content = contents.getOrNull(index) ?: return
        viewModel.viewModelScope.launch {
            val result = viewModel.playAndGoToDetailMixin.checkGoToDetailFlow(content, viewModel.navigation as BaseNavigation)
            if (result is Failure) viewModel.logger.errorWithThrowable("Failed to play playlist " + content.slug, result.throwable)
        }
    }

    /** The header's curation info: the curator's details as the service has them now. */
    @JvmStatic
    fun showCurationInfo(viewModel: CuratorDetailViewModel, curator: Curator) {
        viewModel.viewModelScope.launch {
            val latest = (viewModel.curationInfoUseCase.getCurationInfo(curator.slug) as? Success)?.value ?: return@launch
            viewModel.curator = latest
            viewModel.mutableDetails.value = DetailsLoaded(latest, CuratorDetailViewModel.buildItems(viewModel))
        }
    }

    /** The list's items in a loaded state; null while loading the details or with none. */
    @JvmStatic
    fun itemsOf(state: Any?): List<*>? = when (state) {
        is DetailsLoaded -> state.items
        is LoadingMore -> state.items
        is PlaylistsPageLoaded -> state.items
        else -> null
    }
}
