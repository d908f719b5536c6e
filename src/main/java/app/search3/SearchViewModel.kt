/*
 * Holds the search screen's state and runs its searches. setQuery stores the text and fires a
 * throttled executeSearch, or resets the content at once when the text is blank. executeSearch
 * skips queries under three characters and picks a path by the selected tab: ALL runs one overview
 * search, cached by query, while each other tab pages through its own SearchPager. Every path ends
 * in updateUiState, which publishes Loading, a pager's rows or the cached overview into uiState.
 * Failures other than cancellation raise a one-shot SearchError on events.
 */
package app.search3

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.paging.SearchPager
import app.common.FetchSearchSuggestionsUseCase
import app.common.SearchEverythingUseCase
import hh.SearchResultSet
import features.AppFeatures
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch
import app.log.TaggedLogger
import app.channels.OnFavoritesPlaylistUpdateUseCase
import org.joda.time.Duration
import app.main.BaseStateHolder
import app.core4.RecentSearchUseCase
import app.core4.loadResultSection
import app.resolve.Failure
import java.util.concurrent.CancellationException
import app.analytics.LoginAnalytics
import app.channel.state.ContentItem2
import app.main.Navigation
import app.main.UIStateManager
import app.network.WebServiceClient
import app.playback.PlayAndGoToDetailMixin
import app.player.ui.SearchRoute
import app.playrequest.OnPlayRequestUseCase
import app.session.OnUserConnectivityModeUpdateUseCase
import app.toolbar.ToolbarUpdater
import app.user.usecase.OnUserContextUpdateUseCase
import common.SearchChannelsUseCase
import app.channel.state.PlaylistId
import app.filters.Channel
import app.model2.Show
import app.playlists.Playlist
import common.SearchPlaylistsUseCase
import shows.SearchShowsUseCase

class SearchViewModel : BaseStateHolder() {

    override val logTag = "SearchViewModel"
    private val logger = TaggedLogger("SearchViewModel")

    /**
     * Starts with no tabs, an empty query and Loading content; setTab fills in the tabs.
     */
    private val _uiState = MutableStateFlow(ScreenUiState(null, "", PagingFuture.Loading))
    val uiState: StateFlow<ScreenUiState> = _uiState

    private val _events = MutableLiveData<SearchError?>(null)
    val events: LiveData<SearchError?> = _events

    override val screenName: String = "Search"

    lateinit var searchEverythingUseCase: SearchEverythingUseCase
    lateinit var appFeatures: AppFeatures
    lateinit var fetchSearchSuggestionsUseCase: FetchSearchSuggestionsUseCase
    lateinit var recentSearchUseCase: RecentSearchUseCase
    lateinit var favoritesUseCase: OnFavoritesPlaylistUpdateUseCase

    var searchStartedAt: Long? = null

    /**
     * The last text given to setQuery, kept so that the same text twice starts only one search.
     */
    private var query: String? = null

    data class CachedOverview(val query: String, val results: SearchResultSet)

    /**
     * The last successful ALL search with its query, so returning to ALL with an unchanged query
     * needs no new request; blank input and each new overview search clear it.
     */
    private var cachedOverview: CachedOverview? = null

    private var selectedTab: SearchTab = SearchTab.ALL

    /**
     * The lambdas read searchEverythingUseCase only when a page is requested, so that lateinit
     * must be set before the first search rather than at construction.
     */
    private val movieSearchFlow = SearchPager { query, page ->
        searchEverythingUseCase.searchMovies(query, page)
    }
    private val tvSearchFlow = SearchPager { query, page ->
        searchEverythingUseCase.searchTvShows(query, page)
    }
    private val allSearchFlow = SearchPager { query, page ->
        searchEverythingUseCase.searchShows(query, page)
    }

    // Throttled trigger for executeSearch
    private val searchJob: util.Debouncer =
        util.Debouncer(viewModelScope, THROTTLE_DELAY) {
            // Each firing launches a new coroutine, so a search already running is not cancelled
            // here.
            viewModelScope.launch { executeSearch() }
        }

    /**
     * For example, "ab" is stored and triggers a search that executeSearch then drops, while ""
     * clears the cache without waiting for the throttle.
     */
    fun setQuery(query: String) {
        logger.info("setQuery: \"$query\"")
        if (query == this.query) return
        this.query = query
        if (query.isBlank()) {
            viewModelScope.launch {
                cachedOverview = null
                _uiState.value = _uiState.value.copy(query = "", content = PagingFuture.Loading)
            }
            return
        }
        searchJob.trigger()
    }

    /**
     * Launched, so the state changes after the caller goes on, and selectedTab, query and the
     * cache are read only when the coroutine runs.
     */
    private fun updateUiState(isLoading: Boolean = false, isRefreshing: Boolean = false) {
        viewModelScope.launch {
            val pager = pagerOf(selectedTab)
            // Either flag shows Loading even when a pager or the cache already holds results.
            val content = if (isLoading || isRefreshing) {
                PagingFuture.Loading
            } else if (pager != null) {
                // A filtered tab shows its pager's pages; nothing found (or a failed first page) is empty.
                pager.resultOrEmpty(false, ::toResultItem) as? PagingFuture ?: PagingFuture.Empty
            } else {
                // The ALL tab comes from the cache, and with no cache it stays Loading.
                loadCombinedResults(cachedOverview)
            }
            // Only query and content are replaced, and the tabs set by setTab are kept.
            _uiState.value = _uiState.value.copy(query = query.orEmpty(), content = content)
        }
    }

    private suspend fun executeSearch() {
        logger.info("executeSearch, query: $query, filterTab: $selectedTab")
        // "   " and null stop here, "ab" stops on the next line, and "abc" goes on.
        val query = query?.takeUnless { it.isBlank() } ?: return
        if (query.length < 3) return
        // A local copy, so that the branch and its logging use one tab even if setTab runs while
        // this suspends.
        val selectedTab = selectedTab
        if (selectedTab == SearchTab.ALL) {
            executeOverviewSearch(query)
        } else {
            executeFilteredSearch(query, selectedTab)
        }
    }

    private suspend fun executeOverviewSearch(query: String) {
        logger.info("executeOverviewSearch: query: \"$query\"")
        val cached = cachedOverview
        // A cache hit, such as switching back to ALL with the same text, republishes without a
        // request.
        if (cached != null && cached.query == query) {
            updateUiState()
            return
        }
        // Dropping the old cache first keeps the results of a previous query from reappearing
        // while this request runs.
        cachedOverview = null
        updateUiState(isLoading = true)
        val result = searchEverythingUseCase.searchEverything(query)
        if (result is Failure) {
            val exception = result.throwable
            when (exception) {
                is CancellationException -> logger.debug("Canceled overview search for query \"$query\"")
                else -> {
                    logger.errorWithThrowable("Failed to search everything", exception)
                    // One-shot event: reset so it isn't delivered again
                    _events.value = SearchError.FAILED_TO_SEARCH
                    _events.value = null
                }
            }
            // The cache is still null here, so ALL goes back to Loading; the next line then
            // returns because a failure has no value.
            updateUiState()
        }
        val results = result.getOrNull() ?: return
        cachedOverview = CachedOverview(query, results)
        updateUiState()
    }

    private suspend fun executeFilteredSearch(query: String, selectedTab: SearchTab) {
        logger.info("executeFilteredSearch: query: \"$query\", tab: $selectedTab")
        // Shows Loading while the first page is fetched.
        updateUiState(isLoading = true)
        // Only a filtered tab has a pager, so on ALL this returns and leaves Loading showing.
        val content = pagerOf(selectedTab) ?: return
        val result = content.searchFirstPage(query)
        if (result is Failure) {
            val exception = result.throwable
            when (exception) {
                is CancellationException -> logger.debug("Canceled initial search of $selectedTab for query \"$query\"")
                else -> {
                    val pageName = "$selectedTab (page 1)"
                    logger.errorWithThrowable("Failed to search $pageName", exception)
                    // One-shot event: reset so it isn't delivered again
                    _events.value = SearchError.FAILED_TO_SEARCH
                    _events.value = null
                }
            }
        }
        // Runs on success and on failure alike, so the tab always leaves Loading.
        updateUiState()
    }

    /** The pager of a filtered tab: the playlists are the use case's "movies", the channels its "TV shows". */
    private fun pagerOf(tab: SearchTab): SearchPager? = when (tab) {
        SearchTab.PLAYLISTS -> movieSearchFlow
        // SHOWS uses the pager that calls searchShows.
        SearchTab.SHOWS -> allSearchFlow
        SearchTab.CHANNELS -> tvSearchFlow
        else -> null
    }

    /** A row of a filtered tab, from the channel, playlist or show model of a search page. */
    private fun toResultItem(item: Any): SearchResultItem = when (item) {
        is Channel -> ChannelResult(item.name, item.description.orEmpty(), item.images, item.artworkKey)
        is Playlist -> PlaylistResult(item.title, item.tags.orEmpty(), item.trackCount ?: 0,
            item.humanReadableDuration.orEmpty(), item.getExtras(), PlaylistId(item.id))
        else -> (item as Show).run { ShowResult(name.orEmpty(), slug, artistsTagline.orEmpty(),
            humanReadableSchedule?.firstOrNull(), channels?.firstOrNull()?.name, null) }
    }

    /**
     * The parameter is the cached overview, not the text, and null means no search has finished
     * yet.
     */
    private suspend fun loadCombinedResults(query: CachedOverview?): PagingFuture {
        if (query == null) return PagingFuture.Loading
        val results = query.results
        // Empty only when all three sections have no items: an empty overview with two TV shows
        // still loads.
        if (results.overview.items.isEmpty() && results.tvShows.items.isEmpty() && results.movies.items.isEmpty()) {
            return PagingFuture.Empty
        }
        // The three sections are converted one after another, and each call may suspend.
        val overviewList = loadResultSection(results.overview) { it.toChannelItem() }
        val tvList = loadResultSection(results.tvShows) { it.toChannelItem() }
        val movieList = loadResultSection(results.movies) { it.toChannelItem() }
        return PagingFuture.Loaded(overviewList, tvList, movieList)
    }

    // The search screen's members. The fragment sets the base's members under these names.
    var dispatchers: WebServiceClient
        get() = webServiceClient
        set(value) { webServiceClient = value }
    var messageHandler: OnUserContextUpdateUseCase
        get() = onUserContextUpdateUseCase
        set(value) { onUserContextUpdateUseCase = value }
    var analyticsTracker: LoginAnalytics
        get() = subscriptionHelper
        set(value) { subscriptionHelper = value }
    var networkMonitor: OnUserConnectivityModeUpdateUseCase
        get() = onUserConnectivityModeUpdateUseCase
        set(value) { onUserConnectivityModeUpdateUseCase = value }
    var playerState: ToolbarUpdater
        get() = toolbarUpdater
        set(value) { toolbarUpdater = value }
    var appConfig: UIStateManager
        get() = uiStateManager
        set(value) { uiStateManager = value }
    var snackbarManager: PlayAndGoToDetailMixin
        get() = playAndGoToDetailMixin
        set(value) { playAndGoToDetailMixin = value }
    var dialogManager: OnPlayRequestUseCase
        get() = onPlayRequestUseCase
        set(value) { onPlayRequestUseCase = value }
    /**
     * Reads and writes the lateinit recentSearchUseCase, so reading this before either name is set
     * throws UninitializedPropertyAccessException.
     */
    var recentSearches: RecentSearchUseCase
        get() = recentSearchUseCase
        set(value) { recentSearchUseCase = value }
    /**
     * Sets the use case that the three pagers and the overview search call.
     */
    var searchAll: SearchEverythingUseCase
        get() = searchEverythingUseCase
        set(value) { searchEverythingUseCase = value }
    lateinit var searchChannels: SearchChannelsUseCase
    lateinit var searchPlaylists: SearchPlaylistsUseCase
    lateinit var searchShows: SearchShowsUseCase

    /** The query set last; null before any. */
    val searchQuery: String? get() = query
    val searchState: StateFlow<ScreenUiState> get() = uiState
    /**
     * This and searchState hand out the same flow as uiState.
     */
    val searchStateReadOnly: StateFlow<ScreenUiState> get() = uiState

    /** Any value closes the search screen; nothing here sends one. */
    val uiAction: LiveData<Unit> = MutableLiveData()

    /** Runs [onReady] once the screen has its user context. */
    fun initialize(navigation: Navigation, onReady: () -> Unit) {
        navigationOnUserContext(navigation) { onReady() }
    }

    /** Opens on [tab] and searches [query] (the channel is not used by these searches). */
    fun search(query: String?, tab: SearchTab, channelId: Long?) {
        // The tab is set first, so the search below runs on the new tab; if the text is unchanged,
        // setQuery returns at once and setTab's own search covers it.
        setTab(tab)
        setQuery(query.orEmpty())
    }

    /** Selects [tab] and searches the current query there. */
    fun setTab(tab: FilterTab) {
        selectedTab = tab
        // Exactly one entry is marked selected when tab is one of TABS.
        _uiState.value = _uiState.value.copy(tabs = TABS.map { TabItem(it, it == tab) })
        // Runs at once, without the throttle, so a tap on a tab searches immediately.
        viewModelScope.launch { executeSearch() }
    }

    /** The list of [tab] reached its end: the filtered tabs load their next page. */
    fun loadMore(tab: FilterTab) {
        // ALL has no pager, so reaching its end loads nothing.
        val pager = pagerOf(tab) ?: return
        // Only a shown page asks for the next one: while the first page loads, its own request stands.
        if (_uiState.value.content !is UiModeError) return
        viewModelScope.launch {
            pager.loadNextPage()
            // Republishes so that the pager's new page appears in content.
            updateUiState()
        }
    }

    /** Opens the screen of a tapped result. */
    fun navigateToResult(item: SearchResultItem) {
        (navigation as SearchRoute).showContent(object : ContentItem2 {
            // The result's keyInfo becomes the slug of the item opened through the SearchRoute.
            override val slugKey2 = item.keyInfo
        })
    }

    companion object {
        /**
         * The throttle delay of the search trigger.
         */
        val THROTTLE_DELAY = Duration.millis(500L)

        /** The tabs the screen offers. */
        val TABS = listOf(SearchTab.ALL, SearchTab.CHANNELS, SearchTab.PLAYLISTS, SearchTab.SHOWS)
    }
}
