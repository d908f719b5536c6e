/*
 * Runs the search screen: onAttach takes services from the fragment's injection component and
 * assigns them to the SearchViewModel, building four search use cases over the same search
 * repository. onCreateView renders SearchContent for that view model in a Compose view, and
 * onViewCreated turns the navigation arguments into an initial search. Between onResume and
 * onPause the shared search box is shown, refilled with the current query and given
 * searchListener, which is removed again on pause. The view model's fields are set in onAttach,
 * which the fragment lifecycle runs before the view callbacks that use them.
 */
package com.obrezo.app.ui.search

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import navigation.navController
import common.SearchChannelsUseCase
import common.SearchPlaylistsUseCase
import app.util3.MiscUtils
import injection.FragmentComponentUtil
import provider.ChannelFilterProvider
import app.search3.SearchTab
import app.search3.SearchViewModel
import app.player.ui.SearchBackHandler
import app.player.ui.SearchFragmentArgs
import app.player.ui.SearchMenuController
import app.player.ui.SearchRoute as SearchNavigation
import app.player.ui.SearchContent
import com.obrezo.jr.R
import shows.SearchShowsUseCase
import usecase.SearchAllUseCase

class SearchFragment : Fragment() {

    private val searchArgs: SearchFragmentArgs by navArgs()
    val viewModel: SearchViewModel by viewModels()

    /**
     * Set in onAttach; reading it before then throws UninitializedPropertyAccessException.
     */
    lateinit var searchBox: SearchMenuController
    /**
     * A single listener instance, so the add in onResume and the removal in onPause refer to the
     * same object.
     */
    private val searchListener = SearchBackHandler(this)

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val box = FragmentComponentUtil.component(this).appComponent.searchBoxProvider.get()
        // Throws NullPointerException if the provider returned null, so searchBox is never
        // assigned null.
        dagger.internal.Preconditions.checkNotNullFromProvides(box)
        searchBox = box
        val component = FragmentComponentUtil.component(this)
        val viewModel = viewModel
        val app = component.appComponent
        viewModel.dispatchers = app.dispatchers()
        viewModel.messageHandler = component.messageHandler()
        viewModel.analyticsTracker = app.analyticsTrackerProvider.get()
        viewModel.networkMonitor = component.networkMonitor()
        viewModel.playerState = app.playerStateProvider.get()
        viewModel.appConfig = app.appConfig()
        viewModel.snackbarManager = component.snackbarManager()
        viewModel.dialogManager = component.dialogManager()
        viewModel.recentSearches = app.recentSearchesProvider.get()
        // The channel and playlist searches each get a fresh ChannelFilterProvider, while the show
        // and combined searches take no filter.
        viewModel.searchChannels = SearchChannelsUseCase(
            app.searchRepository(),
            ChannelFilterProvider(app.channelFiltersProvider.get(), 0),
            app.crashAnalyticsProvider.get(),
        )
        viewModel.searchPlaylists = SearchPlaylistsUseCase(
            app.searchRepository(),
            ChannelFilterProvider(app.channelFiltersProvider.get(), 0),
            app.crashAnalyticsProvider.get(),
        )
        viewModel.searchShows = SearchShowsUseCase(
            app.searchRepository(),
            app.crashAnalyticsProvider.get(),
        )
        viewModel.searchAll = SearchAllUseCase(
            app.searchRepository(),
            app.crashAnalyticsProvider.get(),
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return MiscUtils.createComposeView(this) {
            SearchContent(viewModel)
        }
    }

    override fun onResume() {
        super.onResume()
        activity?.title = null
        searchBox.setVisible(true)
        updateSearchBoxText()
        searchBox.listeners += searchListener
    }

    override fun onPause() {
        super.onPause()
        searchBox.listeners -= searchListener
        searchBox.setVisible(false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val viewModel = viewModel
        val navigation = SearchNavigation(navController)
        val query = searchArgs.query
        // Maps by ordinal: 0 to ALL, 1 to CHANNELS, 2 to PLAYLISTS and 3 to SHOWS, so a result
        // type with ordinal 2 opens on the PLAYLISTS tab. Any other ordinal throws, so a new
        // result type needs a branch here.
        val filterTab = when (searchArgs.resultType.ordinal) {
            0 -> SearchTab.ALL
            1 -> SearchTab.CHANNELS
            2 -> SearchTab.PLAYLISTS
            3 -> SearchTab.SHOWS
            else -> throw NoWhenBranchMatchedException()
        }
        // Always null here and handed unchanged to search.
        val channelId = null as Long?
        viewModel.initialize(navigation) {
            viewModel.search(query, filterTab, channelId)
        }
        // Any emission pops the back stack, whatever its value.
        viewModel.uiAction.observe(viewLifecycleOwner) {
            navController.popBackStack()
        }
        // A failed search is told once (the waiting DispatchingFunction bag's kind 10 for this screen).
        viewModel.events.observe(viewLifecycleOwner) { error ->
            if (error != null) Toast.makeText(requireContext(), R.string.search_failed_to_load_page, Toast.LENGTH_LONG).show()
        }
    }

    private fun updateSearchBoxText() {
        // A non-null query in the view model wins over the navigation argument: with argument
        // "jazz" and view-model query "rock", the box gets "rock". If both are null, nothing is
        // written.
        val existingQuery = viewModel.searchQuery.takeIf { it != null } ?: searchArgs.query
        existingQuery?.let { query ->
            val box = searchBox
            // Until the search view exists the query is kept for later.
            if (box.getSearchView() == null) {
                box.pendingQuery = query
            } else {
                box.query = query
                // applyQuery is posted to run after the current message on the view's queue; with
                // no query view, only query is set.
                box.queryView()?.post { box.applyQuery(query) }
            }
        }
    }
}
