/*
 * Builds the rows of a playlists page and publishes them as a PlaylistsList. The rows come from
 * the loaded playlists, the premium upsell state, the connectivity mode and the playlists stored
 * for offline use. The page's collectors store each new list in playlistsResult and call
 * buildList, and they also rebuild on connectivity and offline changes; refresh rebuilds for
 * playlist sources. Tag sources never show the upsell, while other sources wait until the upsell
 * state exists before building. cancelJob stops the base class's work and the held load and
 * refresh jobs.
 */
package app.library

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import app.analytics.LoginAnalytics
import app.channels.TargetHolder
import app.common.TuneInUseCase
import app.connectivity2.OfflineMode
import app.artwork.PlaylistByIdContent as ArtworkContentId
import app.content3.ContentItem2
import app.content3.LoadingSpinner
import app.content3.SeparatorItem
import app.content3.StateIcon
import app.content3.UpsellItem
import app.content3.WhileOfflineHeader
import app.display.DisplayMode
import origin.Origin
import app.log.TaggedLogger
import androidx.lifecycle.viewModelScope
import app.coroutines.AppSettingsRepository
import app.navigation3.BaseNavigation
import app.playback.PlayAndGoToDetailMixin
import app.resolve.Failure
import kotlinx.coroutines.launch
import app.playlists.Playlist
import app.playlists.domain.PlaylistFilter
import app.playlists.domain.PlaylistRepository
import app.playlists.navigation.PlaylistsNavigator
import app.resolve.CompletableList
import app.util.mergeByKey
import kotlinx.coroutines.Job
import offline.content.OfflineContentHolder
import premium.banner.BasePremiumUpsellViewModel
import premium.banner.NoPremiumBanner

class PlaylistsViewModel : BasePremiumUpsellViewModel() {

    val logger = TaggedLogger("PlaylistsViewModel")

    private val _list = MutableLiveData<PlaylistsDisplayState>()
    val list: LiveData<PlaylistsDisplayState> get() = _list

    private val _sorted = MutableLiveData<Boolean>()
    val sorted: LiveData<Boolean> get() = _sorted

    lateinit var playlistRepository: PlaylistRepository
    lateinit var playlistFilter: PlaylistFilter
    lateinit var tagRepository: TargetHolder
    lateinit var cacheManager: TuneInUseCase
    lateinit var sourceRepository: LoginAnalytics
    lateinit var onOfflineEnabledPlaylistsUpdateUseCase: OfflineContentHolder
    /**
     * Latest list with its completion flag; buildList returns at once while this is null.
     */
    var playlistsResult: CompletableList? = null

    var offlineSettings: PlaylistsNavigator? = null

    // The page's use cases, which its fragment hands over on attach.
    lateinit var authHelper: app.analytics.SignupCompleteUseCase
    lateinit var playbackHelper: app.analytics.AnalyticsPair
    lateinit var subscriptionHelper: LoginAnalytics
    lateinit var dataPreferences: usecases.SubmitDataPreferencesUseCase
    lateinit var offlineCacheManager: app.main.UIStateManager
    lateinit var getPlaylistsUseCase: app.playlists.usecases.PlaylistsRepositoryHolder
    lateinit var getPlaylistsByTagUseCase: app.playlists.usecases.PlaylistFilterHolder
    lateinit var onFollowedPlaylistsUpdateUseCase: TargetHolder
    lateinit var sendScreenOpenedAnalyticsUseCase: app.tracking.SendScreenOpenedAnalyticsUseCase

    /** Where the page navigates: the same navigator as the upsell's navigation. */
    var navigationEvents: PlaylistsNavigator? = null

    /** The tag the page lists (null for the untagged and followed pages), and the request for its list. */
    val tagLive = MutableLiveData<String?>()
    val listLive = MutableLiveData<PlaylistRequest>()

    /**
     * Must be set before refresh or buildList runs; collectors also compare against it to drop
     * lists from a replaced source.
     */
    lateinit var source: PlaylistDataSource

    var loadJob: Job? = null
    var refreshJob: Job? = null

    private val state2 = MutableLiveData<Boolean>()
    val state: LiveData<Boolean> get() = state2

    val openScreenEvent = "Open_Screen"

    val displayMode = DisplayMode.PLAYLISTS_GRID

    /**
     * The grid display mode doubles as the screen's origin.
     */
    override fun getOrigin(): Origin = displayMode

    companion object {
        /** Playlist sources rebuild around the upsell state; a tag's page does not. */
        fun requiresRefresh(source: PlaylistDataSource): Boolean = source !is Tag
    }

    override fun onCleared() {
        // Stops the base class's work and both held jobs when the view model goes away.
        cancelJob()
        cancelJob()
    }

    override fun cancelJob() {
        super.cancelJob()
        loadJob?.cancel()
        refreshJob?.cancel()
    }

    /**
     * Nothing is built before the first list arrives, and tag pages skip this rebuild because they
     * never show the upsell.
     */
    override suspend fun refresh() {
        if (playlistsResult != null) {
            if (source.isPlaylistSource()) {
                buildList()
            }
        }
    }

    /**
     * Row order is an optional upsell, then the playlist cells, then an optional loading spinner.
     * When offline, the cells are grouped with an offline header and a separator. Each call
     * replaces the whole list.
     */
    fun buildList() {
        val display = playlistsResult ?: return
        val playlists = display.items as List<Playlist>

        // A playlist source shows nothing until the upsell state has been set, so the list never
        // appears without its banner decision.
        if (source.isPlaylistSource() && viewState.value == null) {
            return
        }

        val items = ArrayList<Any>()

        if (source.isPlaylistSource()) {
            // An upsell row needs a real banner, not null or NoPremiumBanner, and at least one
            // playlist to sit above.
            when (val banner = viewState.value) {
                null, NoPremiumBanner -> { /* nothing */
                }
                else -> {
                    if (playlists.isNotEmpty()) {
                        items.add(UpsellItem(banner))
                    }
                }
            }
        }

        val offline = onUserConnectivityModeUpdateUseCase.currentMode() is OfflineMode
        // Only offline items whose content is a playlist count, and of those only playable ones
        // make a playlist's id available offline.
        val offlinePlaylists = onOfflineEnabledPlaylistsUpdateUseCase.contentManager.offlineItems.value
            .filter { it.contentId is ArtworkContentId }
        val offlineAvailable = offlinePlaylists
            .filter { it.state.isPlayable }
            .map { it.contentId.id }
            .toSet()


        val matchedPlaylists = mergeByKey(playlists, offlinePlaylists, Playlist::id)
        // Each half is ordered separately, so each can get its own upvoted playlist at the front.
        val offlineEnabledPlaylistsSorted = moveSelectedFirst(matchedPlaylists.filter { offlineAvailable.contains(it.id) })
        val notOfflineEnabledPlaylistsSorted = moveSelectedFirst(matchedPlaylists.filterNot { offlineAvailable.contains(it.id) })

        when {
            // Offline with matches, the rows are a header and then enabled cells with the offline
            // icon for available playlists. Next come disabled cells for the other matches. Last,
            // after a separator, come the loaded playlists outside the matches, also disabled.
            offline && matchedPlaylists.isNotEmpty() -> {
                items.add(WhileOfflineHeader())
                items.addAll(offlineEnabledPlaylistsSorted.map { content ->
                    ContentItem2(
                        PlaylistCellItem(
                            content,
                            true,
                            stateIcons = setOf(StateIcon.OFFLINE_ENABLED)
                        )
                    )
                })
                items.addAll(notOfflineEnabledPlaylistsSorted.map { ContentItem2(PlaylistCellItem(it)) })

                // The separator and its rows appear only when some loaded playlist is not in
                // matchedPlaylists.
                val notOfflineEnabledRemaining = moveSelectedFirst(playlists.filterNot { matchedPlaylists.contains(it) })

                if (notOfflineEnabledRemaining.isNotEmpty()) {
                    items.add(SeparatorItem())
                    items.addAll(notOfflineEnabledRemaining.map { ContentItem2(PlaylistCellItem(it)) })
                }
            }
            else -> {
                // Online, every cell is enabled; offline with no matches, every cell is disabled;
                // either way a playlist available offline carries the offline icon.
                items.addAll(moveSelectedFirst(playlists)
                    .map { content ->
                        ContentItem2(
                            PlaylistCellItem(
                                content,
                                !offline,
                                stateIcons = if (offlineAvailable.contains(content.id)) setOf(StateIcon.OFFLINE_ENABLED) else setOf()
                            )
                        )
                    })

            }
        }

        // An incomplete result gets a trailing spinner row.
        if (!display.isComplete) {
            items.add(LoadingSpinner())
        }

        // Setting the value needs the main thread, so buildList must be called there.
        _list.value = PlaylistsList(items)

    }

    /**
     * A playlist cell's tap (the waiting MultiStepCoroutine's kind 28): tunes in to the playlist and, once it plays,
     * opens its page unless the member turned that off; a failed start is only logged.
     */
    fun onPlaylistClick(cell: PlaylistCellItem) {
        // Launched in viewModelScope, so clearing the view model cancels a pending start.
        // Navigation must be a BaseNavigation and the go-to-detail target an
        // AppSettingsRepository, or the casts throw.
        viewModelScope.launch {
            val result = PlayAndGoToDetailMixin(cacheManager.transportUseCase, cacheManager.shouldGoToDetailOnTuneInUseCase.target as AppSettingsRepository)
                .checkGoToDetailFlow(cell.content, navigation as BaseNavigation)
            if (result is Failure) logger.errorWithThrowable("Failed to play playlist " + cell.content.name, result.throwable)
        }
    }

    /**
     * Same rule as requiresRefresh: every source but a Tag counts.
     */
    fun PlaylistDataSource.isPlaylistSource(): Boolean {
        return this !is Tag
    }

    // Puts the first upvoted playlist at the front, keeping the order of the rest
    private fun moveSelectedFirst(playlistsList: List<Playlist>): List<Playlist> {
        // For [A, B upvoted, C upvoted] the result is [B, A, C]; with no upvoted playlist the list
        // comes back unchanged. Removal is by id, so other entries sharing B's id are dropped too.
        val selectedList = playlistsList.firstOrNull { it.isUpvote } ?: return playlistsList
        return listOf(selectedList) + playlistsList.filterNot { it.id == selectedList.id }
    }
}
