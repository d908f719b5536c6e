/*
 * Loads the view model's show episodes five at a time, appends each batch to the accumulated list
 * and publishes the playable ones as PreviousItems. It also refreshes show state whenever the
 * pending-shows flow emits. Before resetting show state, it runs the go-to-detail check for the
 * show's first channel. All state lives in the view model passed in, and the loader keeps none of
 * its own.
 */
package app.episodes

import app.artwork.ResolvedShowEpisodeContent
import app.ui.account.AccountLayoutUtils
import app.mapping.SelectionHelper
import app.navigation3.RadioShowDetailsNavigation
import app.resolve.Success

class ShowEpisodesLoader(private val viewModel: RadioShowDetailsViewModel) {


    suspend fun loadEpisodes() {
        val show = viewModel.show
        val episodesResult = viewModel.episodeListUseCase.source.getEpisodes(
            show.id,
            viewModel.page,
            5
        )
        // Results that are not Success, or a Success with a null value, leave all state untouched.
        if (episodesResult is Success) {
            episodesResult.value?.also { episodes ->
                if (episodes.isNotEmpty()) {
                    // The page only advances on a non-empty batch, so after an empty result the
                    // next call asks for the same page again.
                    viewModel.page++
                    viewModel.episodes = ArrayList(viewModel.episodes).apply {
                        addAll(episodes)
                    }
                }

                // Entries are rebuilt from the whole accumulated list, not just the new batch.
                val entries = viewModel.episodes
                    .filter { episode -> AccountLayoutUtils.isPlayable(episode.tracks.first()) }
                    .map { episode ->
                        val currentShow = viewModel.show
                        SelectionHelper.toEpisodeItem(episode, currentShow,
                            viewModel.playerContentUseCase.isReady(ResolvedShowEpisodeContent(
                                currentShow,
                                episode)))
                    }

                // Loading counts as finished only when a batch comes back empty. For example, 12
                // episodes arrive as 5, 5, 2 and then 0, and only the fourth call sets this to
                // true.
                viewModel.mutableEpisodesState.setValue(PreviousItems(
                    items = ArrayList(entries),
                    allItemsLoaded = episodes.isEmpty()
                ))
            }
        }
    }

    suspend fun updateShowAndRefresh() {
        viewModel.updateShowState(null)
        viewModel.refreshEpisodes()
    }

    /**
     * collect suspends for as long as the flow keeps emitting.
     */
    suspend fun observeBelleTix() {
        viewModel.onBelleTixUpdateUseCase.repository.pendingShowsFlow.collect {
            updateShowAndRefresh()
        }
    }

    suspend fun checkChannelAndUpdate() {
        val show = viewModel.show
        val channel = show.firstChannel()
        // When the show has no channel, only the show state reset below runs.
        channel?.let {
            viewModel.playAndGoToDetailMixin
                .checkGoToDetailFlow(it,
                    viewModel.navigation as RadioShowDetailsNavigation)
        }
        viewModel.updateShowState(null)
    }
}
