/*
 * Holds the expanded player's screen state on top of the base player view model and keeps it in
 * step with the content and the connectivity mode. Both setCurrentContent and onPlayerStateChanged
 * lead into handleContextState. It picks a handler by content type, which posts the follow button,
 * the availability state and a fresh vote fetch. Each handler first cancels the previous content's
 * jobs, so late results cannot overwrite new ones. The skip slider is worked out in three steps:
 * the ruleset collector sets visibleTrackSkipState, refreshTrackSkipState weighs it against
 * playback status and the selected tile, and updateTrackSkipState hides it where skipping does not
 * apply. Follow actions, skips, playback toggling, the sleep countdown and the artwork layout run
 * on direct calls from the view.
 */
package app.player2

import analytics.CleverTapLogger
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.Observer
import androidx.lifecycle.viewModelScope
import app.access.FollowedState
import app.artwork.Content
import app.artwork.ResolvedPlaylistContent
import app.artwork.ResolvedRadioContent
import app.artwork.ResolvedShowEpisodeContent
import app.channels.TargetHolder
import app.channels.TrackSkipperHolder
import util.ScopedJobLauncher as CoroutineScopeWrapper
import app.connectivity2.ConnectivityMode
import player.slide.ConnectionState
import app.connectivity2.NoInternetMode
import app.connectivity2.OfflineMode
import app.connectivity2.OnlineMode
import app.connectivity2.ShowTooltipMode
import player.slide.ArtworkStackUiInfo
import player.slide.PlayerSlideInfo
import artwork.ArtworkLayout
import app.internal.MultiTaskHandler
import app.log.TaggedLogger
import app.model2.Show
import app.navigation3.NavigationRouter
import app.playlists.FollowChannel
import app.playlists.FollowPlaylist
import app.playlists.FollowShow
import app.playlists.Identity
import app.navigation3.PurchaseFlowLauncher
import app.resolve.ObservableValue
import app.schedule.GetCurrentlyAiringChannelEventUseCase
import app.usecases.KeepScreenOnUseCase
import app.shows.BelleTixUseCases
import app.skip.DisabledSliderState
import app.skip.HiddenSliderState
import app.skip.SliderState
import app.sleep.SleepTimer
import app.tiles.ChannelTileContent
import app.tiles.EventTileContent
import app.tiles.TileContent
import app.channel.state.Track2
import app.billing.ProductDetails
import app.common.AppNavigation
import app.model2.Show as FollowableShow
import org.joda.time.Duration
import kotlinx.coroutines.delay
import dralelix.VoteType
import vote.VoteController
import app.usecases.FollowedStateUseCase
import app.util.member
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import playback.MediaInfoMonitor
import playback.PlaybackManager

class ExpandedPlayerViewModel : BasePlayerViewModel() {

    override val tag: String = "ExpandedPlayerViewModel"
    /**
     * Writes the diagnostic lines of the skip-state and track-availability checks.
     */
    private val logger9: TaggedLogger = TaggedLogger("ExpandedPlayerViewModel")

    lateinit var sleepTimer: SleepTimer

    var trackJob: Job? = null
    /**
     * Countdown job of setSleepTimer; it is cancelled before any new timer starts, so only one
     * countdown writes showAdView at a time.
     */
    var sleepJob: Job? = null

    /**
     * Vote fetch launched on a track change; each content handler cancels it, so a fetch for
     * earlier content cannot land in draleLixState after a switch.
     */
    var pollJob: Job? = null

    /**
     * Cancelled by every content handler; handleChannelFollow also uses it to run the skip-state
     * refresh for a playlist.
     */
    var followJob: Job? = null

    /**
     * Vote fetch started by setSelectedTile; replaced on each new selection so the newest tile's
     * vote wins.
     */
    var selectionJob: Job? = null

    var ticketJob: Job? = null

    lateinit var playerUseCase: PlayerUseCase

    /**
     * Its trackSkippingManager supplies both the ruleset stream collected in observePlayerInfo and
     * the skip call made in skip.
     */
    lateinit var trackSkipperHolder: TrackSkipperHolder

    /**
     * collapsePlayer calls its resetPlayerState unless there is no internet.
     */
    lateinit var collapsePlayerUseCase: MultiTaskHandler

    /**
     * Answers isFollowed for channels, playlists and shows; the handlers turn its answers into the
     * availability and follow-button states.
     */
    lateinit var followedStateUseCase: FollowedStateUseCase

    lateinit var channelObserver: TargetHolder

    lateinit var playlistObserver: TargetHolder

    lateinit var followChannelUseCase: FollowedStateUseCase

    /**
     * fetchDraleLix asks it for the member's vote on a track.
     */
    lateinit var getDraleLixUseCase: VoteController

    lateinit var setDraleLixUseCase: VoteController

    val sleepTimerActionRunner: CoroutineScopeWrapper by lazy { CoroutineScopeWrapper(viewModelScope) }

    private val mutableTrackAvailable: MutableLiveData<FollowedState?> = MutableLiveData()
    /**
     * A null value clears the state; otherwise postTrackAvailability posts the follow flag, the
     * live-channel flag and false.
     */
    val trackAvailableLiveData: MutableLiveData<FollowedState?> = mutableTrackAvailable

    private val mutableFollowed: MutableLiveData<FollowButtonState> = MutableLiveData()
    /**
     * Receives HIDDEN, ON or OFF from postFollowStatus, or HIDDEN directly when the content is
     * cleared.
     */
    val followedLiveData: MutableLiveData<FollowButtonState> = mutableFollowed

    private val mutableSlide: MutableLiveData<Any> = MutableLiveData()
    /**
     * While this holds any value, calculateLayout takes the ad area's height off the space left
     * for artwork.
     */
    val slideInfoLiveData: MutableLiveData<Any> = mutableSlide

    // Re-evaluates the skip state whenever the track player status changes
    val trackStatusObserver = Observer<Any?> { refreshTrackSkipState() }

    /**
     * The slider state derived from the skip ruleset alone, before playback status and tile
     * selection are applied; it stays hidden until the ruleset stream first emits.
     */
    var visibleTrackSkipState: SliderState = HiddenSliderState

    val skipActionRunner: CoroutineScopeWrapper by lazy { CoroutineScopeWrapper(viewModelScope) }

    private val mutableFollowResult: MutableLiveData<CastEvent> = MutableLiveData()
    /**
     * Receives the event that reports a follow or unfollow outcome from sendFollowAction.
     */
    val followResult: MutableLiveData<CastEvent> = mutableFollowResult

    private val mutableTrackSkipState: MutableLiveData<SliderState> = MutableLiveData()
    /**
     * The slider state the view shows; within this class only updateTrackSkipState writes it.
     */
    val trackSkipState: MutableLiveData<SliderState> = mutableTrackSkipState

    private val mutableExpandedAndConnected = MutableLiveData<Boolean>(false)
    /**
     * True only while the player slide is expanded and the mode is online; starts false.
     */
    val expandedAndConnected: MutableLiveData<Boolean> = mutableExpandedAndConnected

    /**
     * sendFollowAction keeps one runner per follow kind (channel, playlist, show), so requests of
     * different kinds go through different runners.
     */
    val channelFollowRunner: CoroutineScopeWrapper by lazy { CoroutineScopeWrapper(viewModelScope) }

    val playlistFollowRunner: CoroutineScopeWrapper by lazy { CoroutineScopeWrapper(viewModelScope) }

    val showFollowRunner: CoroutineScopeWrapper by lazy { CoroutineScopeWrapper(viewModelScope) }

    private val draleLixLiveData = MutableLiveData<VoteType>(VoteType.NONE)
    /**
     * Starts at NONE; the vote fetches of setSelectedTile and the track handlers overwrite it.
     */
    val draleLixState: MutableLiveData<VoteType> = draleLixLiveData

    val voteActionRunner: CoroutineScopeWrapper by lazy { CoroutineScopeWrapper(viewModelScope) }

    lateinit var cleverTapLogger: CleverTapLogger

    // A role of the DelegateHolder bag, which waits; nothing here reads it.
    lateinit var delegate: Any

    /**
     * Looks up the event airing on the channel; a failed lookup yields null through getOrNull and
     * is handled as no event.
     */
    lateinit var getCurrentlyAiringChannelEventUseCase: GetCurrentlyAiringChannelEventUseCase

    lateinit var keepScreenOnUseCase: KeepScreenOnUseCase

    /**
     * setFollowed performs the follow or unfollow and returns whether it succeeded.
     */
    lateinit var belleTixUseCases: BelleTixUseCases

    /**
     * handleNewTile reads its buffering flag to decide whether the airing show becomes the current
     * track.
     */
    lateinit var mediaInfoMonitor: MediaInfoMonitor

    /**
     * onPlayerStateChanged reads the slide's visibility from it.
     */
    lateinit var playerSlideInfoStream: ObservableValue<PlayerSlideInfo>

    internal lateinit var purchaseFlowLauncher: PurchaseFlowLauncher

    internal lateinit var navigationRouter: NavigationRouter

    var selectedTile: Tile? = null
        /**
         * Changed only through setSelectedTile; the selected tile's track decides isTrackAvailable
         * and which track fetchDraleLix asks about.
         */
        private set

    /**
     * True when no tile is selected or the selected tile matches the newest history tile. While
     * false, updateTrackSkipState hides the slider. It starts false, so the slider stays hidden
     * until setSelectedTile runs, as onResume does.
     */
    var trackSelectedFlag: Boolean = false

    /**
     * Set to the airing show by updateTrackSelection and cleared by every other handler;
     * getCurrentTrackTitle prefers its title.
     */
    var currentTrackInfo: Show? = null

    var skipStateJob: Job? = null

    /** The content in the player, as the expanded player shows it. */
    val content = MutableLiveData<Content?>()

    /** Whether the content plays on demand (a playlist or an episode); the skip buttons follow it. */
    val isPlaying = MutableLiveData<Boolean>()

    /** The sleep timer's remaining time; zero while it is off. */
    val showAdView = MutableLiveData<Duration>()

    /** Where the player plays; REMOTE once it casts. */
    val controlsShowing = MutableLiveData<CastState>()

    /** Whether to point at the bar that tells what plays offline. */
    val errorState = MutableLiveData<Boolean?>()

    /** Whether to tell that the content cannot be played offline; dismissing the tooltip clears it. */
    val skippingEnabled = MutableLiveData<Boolean>()

    /** The member's special offer, shown under the controls; null while there is none. */
    val trackPlayerInfo = MutableLiveData<ProductDetails?>()

    /** The main activity's navigation, handed over by the expanded player's view. */
    lateinit var navigation: AppNavigation

    /** Whether skipping is possible: only in a channel or a playlist, as [updateTrackSkipState] allows. */
    val canSkipOnDemand: Boolean
        get() = currentContent is ResolvedRadioContent || currentContent is ResolvedPlaylistContent

    init {
        // The observer is registered forever, so onCleared must remove it or the status source
        // would keep this view model alive.
        status.observeForever(trackStatusObserver)
    }

    /** Besides the player's info, the skip slider follows the member's skip allowance. */
    override fun observePlayerInfo() {
        super.observePlayerInfo()
        // Cancelling the previous collector keeps repeated calls from leaving two collectors
        // writing visibleTrackSkipState.
        skipRulesetsJob?.cancel()
        skipRulesetsJob = viewModelScope.launch {
            trackSkipperHolder.trackSkippingManager.state.collect {
                // No ruleset or a limit of 0: no slider; skips left: usable; none left: disabled.
                visibleTrackSkipState = when {
                    // The limit is checked first, so a ruleset with limit 0 and a count of 3 still
                    // yields no slider; with limit 6 and count 2 the slider is usable.
                    it == null || it.skipLimit == 0 -> HiddenSliderState
                    it.skipCount > 0 -> SliderState.SkipAllowed
                    else -> DisabledSliderState
                }
                // Every new ruleset state is passed through the playback and selection rules at
                // once, not only on the next status change.
                refreshTrackSkipState()
            }
        }
    }

    private var skipRulesetsJob: Job? = null

    /**
     * Works the visible state into what the slider may show. With a status and an available track,
     * PLAYING shows the ruleset state unchanged, and any other status turns SkipAllowed into
     * Disabled while keeping Hidden or Disabled. With no status or no track, Hidden stays Hidden
     * and anything else becomes Disabled. updateTrackSkipState may still hide the result.
     */
    private fun refreshTrackSkipState() {
        val status = status.value
        val trackAvailable = isTrackAvailable()
        val skipState = visibleTrackSkipState
        // Only logged; it equals the value the no-status-or-no-track branch below picks.
        val skipStateWithoutTrack = if (skipState is HiddenSliderState) HiddenSliderState else DisabledSliderState
        logger9.log(
            """
                getTrackSkipState:
                    trackPlayerStatusInfo: $status
                    isTrackAvailable: $trackAvailable
                    skipStateForPlayerWithoutTrack: $skipStateWithoutTrack
                    visibleTrackSkipState: $skipState
            """.trimIndent()
        )
        val newState: SliderState
        if (this.status.value != null && isTrackAvailable()) {
            if (this.status.value == PlaybackState.PLAYING) {
                newState = visibleTrackSkipState
            } else {
                val current = visibleTrackSkipState
                newState = if (current is DisabledSliderState || current is HiddenSliderState) current else DisabledSliderState
            }
        } else {
            newState = if (visibleTrackSkipState !is HiddenSliderState) DisabledSliderState else HiddenSliderState
        }
        updateTrackSkipState(newState)
    }

    /**
     * Returns NONE when nothing renders or there is no user context. Otherwise it asks about the
     * selected tile's track, falling back to the rendered track, and maps a null vote to NONE.
     */
    private suspend fun fetchDraleLix(): VoteType {
        val track = trackPlayerInfoStream.getRenderState() ?: return VoteType.NONE
        val vote = getDraleLixUseCase.resolveVote(findUserContext() ?: return VoteType.NONE, selectedTile?.track ?: track)
        if (vote != null) {
            return vote
        }
        return VoteType.NONE
    }

    /**
     * Maps kind, direction and outcome to one of twelve events; for example an unfollow of a
     * playlist that fails gives ERROR_UNFOLLOWING_PLAYLIST. The when has no else branch, so these
     * three kinds cover every value kind() can return.
     */
    private fun followResultMessage(item: Identity, follow: Boolean, success: Boolean): CastEvent {
        return when (item.kind()) {
            is FollowChannel -> if (follow) {
                if (success) CastEvent.CHANNEL_FOLLOWED else CastEvent.ERROR_FOLLOWING_CHANNEL
            } else {
                if (success) CastEvent.CHANNEL_UNFOLLOWED else CastEvent.ERROR_UNFOLLOWING_CHANNEL
            }
            is FollowPlaylist -> if (follow) {
                if (success) CastEvent.PLAYLIST_FOLLOWED else CastEvent.ERROR_FOLLOWING_PLAYLIST
            } else {
                if (success) CastEvent.PLAYLIST_UNFOLLOWED else CastEvent.ERROR_UNFOLLOWING_PLAYLIST
            }
            is FollowShow -> if (follow) {
                if (success) CastEvent.SHOW_FOLLOWED else CastEvent.ERROR_FOLLOWING_SHOW
            } else {
                if (success) CastEvent.SHOW_UNFOLLOWED else CastEvent.ERROR_UNFOLLOWING_SHOW
            }
        }
    }

    // Replaces a channel tile with the content of the currently airing event while live playback is on
    private suspend fun resolveAiringContent(content: TileContent, track: Track2): TileContent {
        if (content !is ChannelTileContent) {
            return content
        }
        // The condition checked here is the buffering flag of the live use case's stream; when it
        // is false the channel tile is returned as it is.
        if (!isPlayingLiveUseCase.trackPlayerInfoStream.isBuffering()) {
            return content
        }
        val event = getCurrentlyAiringChannelEventUseCase.execute().getOrNull()
        if (event != null) {
            // If the event cannot be turned into an episode for this track, the channel tile is
            // kept.
            val eventContent = event.toEpisode(track)
            if (eventContent != null) {
                return EventTileContent(eventContent)
            }
        }
        return content
    }

    fun getCurrentTrackTitle(): String? {
        // The airing show's title comes first; for episode content the episode's show title is
        // used, and any other content gives null.
        currentTrackInfo?.title?.let { return it }
        val content = currentContent as? ResolvedShowEpisodeContent
        return content?.show?.title
    }

    fun isLiveChannelPlaying(): Boolean {
        return playerState.value is OnlineMode
    }

    fun isTrackAvailable(): Boolean {
        logger9.log("isTrackAvailable: selectedTile: ${selectedTile?.id}")
        // Both content and a selected tile carrying a track are needed; with no selected tile this
        // is false.
        return currentContent != null && (selectedTile?.track != null)
    }

    fun postTrackAvailability(isAvailable: Boolean?, liveChannelPlaying: Boolean) {
        // Null means availability is unknown and clears the posted state instead of building one.
        if (isAvailable == null) {
            mutableTrackAvailable.value = null
            return
        }
        mutableTrackAvailable.value = FollowedState(isAvailable, liveChannelPlaying, false)
    }

    fun postFollowStatus(followed: Boolean?) {
        val state = when (followed) {
            null -> FollowButtonState.HIDDEN
            true -> FollowButtonState.ON
            false -> FollowButtonState.OFF
        }
        mutableFollowed.value = state
    }

    /**
     * A null tile counts as following the newest track, so the flag becomes true and no vote fetch
     * starts. A non-null tile is compared with the first history tile's track. With no history
     * loaded the method returns before any refresh or fetch; with an empty history the flag stays
     * as it was, but the vote fetch still runs.
     */
    fun setSelectedTile(tile: Tile?) {
        this.selectedTile = tile
        if (tile == null) {
            this.trackSelectedFlag = true
            refreshTrackSkipState()
            return
        }
        val items = this.historyTiles.value ?: return
        if (items.isNotEmpty()) {
            this.trackSelectedFlag = items.first().track == tile.track
            refreshTrackSkipState()
        }
        // The previous selection's fetch is cancelled so its vote cannot arrive after this one's.
        selectionJob?.cancel()
        selectionJob = viewModelScope.launch {
            draleLixLiveData.value = fetchDraleLix()
        }
    }

    fun sendFollowAction(
        follow: Boolean,
        item: Identity,
    ) {
        // The runner is chosen by kind; followResultMessage uses the same three kinds to word the
        // result.
        val runner = when (item.kind()) {
            is FollowChannel -> channelFollowRunner
            is FollowPlaylist -> playlistFollowRunner
            is FollowShow -> showFollowRunner
        }
        runner.launchReplacing {
            val success = belleTixUseCases.setFollowed(item, follow)
            mutableFollowResult.value = followResultMessage(item, follow, success)
        }
    }

    /**
     * Used while a live channel plays a known show. Availability follows the channel's follow
     * state, and the follow button applies to the show only when the user context has a member;
     * without one it is hidden. Skip state and votes are refetched on fresh jobs.
     */
    suspend fun updateTrackSelection(
        content: ResolvedRadioContent,
        show: Show,
    ) {
        this.currentTrackInfo = show
        postTrackAvailability(followedStateUseCase.isFollowed(content.channel), isLiveChannelPlaying())
        val timing = findUserContext()
        val followed = if (timing?.member() == null) {
            null
        } else {
            followedStateUseCase.isFollowed(show)
        }
        postFollowStatus(followed)
        this.followJob?.cancel()
        this.skipStateJob?.cancel()
        this.skipStateJob = viewModelScope.launch { refreshTrackSkipState() }
        this.pollJob?.cancel()
        this.pollJob = viewModelScope.launch { draleLixLiveData.value = fetchDraleLix() }
    }

    /**
     * A live channel with no known show: the follow button is hidden, the vote fetch is cancelled
     * and not restarted, and availability still follows the channel's follow state.
     */
    suspend fun resolveLiveTrackChange(content: ResolvedRadioContent) {
        this.currentTrackInfo = null
        postFollowStatus(null)
        postTrackAvailability(followedStateUseCase.isFollowed(content.channel), isLiveChannelPlaying())
        this.followJob?.cancel()
        this.pollJob?.cancel()
        this.skipStateJob?.cancel()
        this.skipStateJob = viewModelScope.launch { refreshTrackSkipState() }
    }

    /**
     * For an episode, availability is cleared and no skip refresh is launched here;
     * setCurrentContent refreshes afterwards, and updateTrackSkipState hides the slider for
     * episodes.
     */
    suspend fun updateTrackStatus(content: ResolvedShowEpisodeContent) {
        this.currentTrackInfo = null
        this.mutableTrackAvailable.value = null
        // Offline, the follow button is hidden and no vote fetch starts; draleLixState keeps its
        // last value.
        val followed = if (playerState.value is OfflineMode) {
            null
        } else {
            followedStateUseCase.isFollowed(content.show)
        }
        postFollowStatus(followed)
        this.skipStateJob?.cancel()
        this.followJob?.cancel()
        if (playerState.value !is OfflineMode) {
            this.pollJob?.cancel()
            this.pollJob = viewModelScope.launch { draleLixLiveData.value = fetchDraleLix() }
        }
    }

    /**
     * The airing show is treated as the current track only if the lookup succeeds and the media
     * info reports buffering; a failed lookup, no media info, or not buffering falls back to
     * resolveLiveTrackChange.
     */
    suspend fun handleNewTile(content: ResolvedRadioContent) {
        val event = getCurrentlyAiringChannelEventUseCase.execute().getOrNull()
        val show = event?.show
        if (show != null) {
            val mediaInfo = mediaInfoMonitor.info.value
            if (mediaInfo != null && mediaInfo.isBuffering) {
                updateTrackSelection(content, show)
                return
            }
        }
        resolveLiveTrackChange(content)
    }

    suspend fun handleContextState(context: Content?) {
        when (context) {
            is ResolvedRadioContent -> {
                // Offline, the airing-event lookup is skipped and the channel is handled as having
                // no known show.
                if (playerState.value is OfflineMode) {
                    resolveLiveTrackChange(context)
                } else {
                    handleNewTile(context)
                }
            }
            is ResolvedPlaylistContent -> handleChannelFollow(context)
            is ResolvedShowEpisodeContent -> updateTrackStatus(context)
            // With no content, everything track-related is cleared and every content job is
            // stopped.
            null -> {
                this.currentTrackInfo = null
                this.mutableTrackAvailable.value = null
                this.mutableFollowed.value = FollowButtonState.HIDDEN
                pollJob?.cancel()
                skipStateJob?.cancel()
                followJob?.cancel()
            }
        }
    }

    /**
     * For a playlist, the follow button is hidden and availability follows the playlist's follow
     * state; the skip refresh runs on followJob.
     */
    suspend fun handleChannelFollow(content: ResolvedPlaylistContent) {
        this.currentTrackInfo = null
        postFollowStatus(null)
        postTrackAvailability(followedStateUseCase.isFollowed(content.playlist), isLiveChannelPlaying())
        skipStateJob?.cancel()
        pollJob?.cancel()
        followJob?.cancel()
        followJob = viewModelScope.launch { refreshTrackSkipState() }
    }

    /**
     * Final gate for the slider: it passes the given state only when the newest track is selected
     * and the content is a channel or playlist. For example, SkipAllowed for a playlist with the
     * flag set stays SkipAllowed, but becomes Hidden for an episode or with no content.
     */
    fun updateTrackSkipState(state: SliderState) {
        val currentTrackSelected = trackSelectedFlag
        val allowsSkipping = when (currentContent) {
            is ResolvedRadioContent, is ResolvedPlaylistContent -> true
            is ResolvedShowEpisodeContent, null -> false
        }
        val newState = if (!currentTrackSelected || !allowsSkipping) HiddenSliderState else state
        logger9.log("updateTrackSkipState: currentTrackSelected: $currentTrackSelected, context allows skipping: $allowsSkipping, state: $newState")
        mutableTrackSkipState.value = newState
    }

    override fun onCleared() {
        // Every job this class launched is stopped and the forever observer removed, so nothing
        // writes to the live data after the view model is cleared.
        super.onCleared()
        trackJob?.cancel()
        status.removeObserver(trackStatusObserver)
        skipStateJob?.cancel()
        followJob?.cancel()
        pollJob?.cancel()
        ticketJob?.cancel()
        sleepJob?.cancel()
        selectionJob?.cancel()
    }

    fun onResume() {
        // Returning to the screen drops any tile selection, which marks the newest track as
        // selected and refreshes the slider.
        setSelectedTile(null)
    }

    override suspend fun setCurrentContent(context: Content?) {
        // The base update runs first. The final refresh then re-applies the slider for every
        // content type, including episodes and null, whose handlers launch no refresh of their
        // own.
        super.setCurrentContent(context)
        content.value = context
        // True for a playlist or an episode; a channel posts false.
        isPlaying.value = context is ResolvedPlaylistContent || context is ResolvedShowEpisodeContent
        handleContextState(context)
        refreshTrackSkipState()
    }

    override suspend fun onPlayerStateChanged(state: ConnectivityMode) {
        super.onPlayerStateChanged(state)
        // The current content is handled again under the new mode; for example, a channel that
        // goes offline switches from the airing-event lookup to resolveLiveTrackChange.
        handleContextState(currentContent)
        val slideInfo = playerSlideInfoStream.getValue()
        mutableExpandedAndConnected.value = slideInfo?.visibility == ConnectionState.EXPANDED && state is OnlineMode
        // Offline mode's first turn (ShowTooltipMode) points at the bar that tells what plays offline.
        errorState.value = state is ShowTooltipMode
    }

    /**
     * Returns the artwork size and a height. The first height term is the top bar, the second the
     * controls and the third the ad area; the seek bar is subtracted only when scaling by
     * controls, and the padding on both sides always. For example, 2000 minus 100, 300, 0 and 150,
     * minus 2×50, leaves 1350. If the width-based size is 972 and the cap is 1000, the size is
     * 972, which fits.
     */
    fun calculateLayout(uiInfo: ArtworkStackUiInfo): ArtworkLayout {
        val cur = uiInfo.useControlsHeightForScaling
        val seekBarHeight = uiInfo.trackDataHeight

        var i = 0

        val controlsHeight = if (cur) uiInfo.topInfoBarHeight else 0
        val actionsHeight = if (cur) uiInfo.controlsHeight else 0
        val bannerHeight = if (mutableSlide.value != null) uiInfo.playerAdAreaHeight else 0
        var remaining = uiInfo.screenHeight - controlsHeight - actionsHeight - bannerHeight -
            (if (uiInfo.useControlsHeightForScaling) seekBarHeight else 0) - uiInfo.artworkPadding * 2
        var min = Math.min(
            (uiInfo.screenWidth / uiInfo.maxHeightCoefficient * uiInfo.artworkWidthRatio).toInt(),
            uiInfo.maxArtworkDimensions
        )
        if (remaining < min) {
            // This runs only when remaining is below min, so the range handed to coerceIn is never
            // empty. For a positive remaining, the scaled value is smaller than remaining and is
            // lifted back to it: 800 gives 494, clamped to 800.
            min = (remaining * 0.61803555f).toInt().coerceIn(remaining, min)
        }
        val minimizedOffset = uiInfo.nonStackedTrackDataHeight
        // A size below the minimum with a positive seek bar height gives a size of 0 and the
        // leftover height. Otherwise it gives the size with the non-stacked track data height.
        if (min >= uiInfo.minArtworkDimensions || seekBarHeight <= 0) {
            i = min
            remaining = minimizedOffset
        }
        return ArtworkLayout(i, remaining)
    }

    /** Loads the listening history tiles of the current track again. */
    fun requestHistoryTiles() {
        viewModelScope.launch {
            // Nothing loads while no track is rendered.
            trackPlayerInfoStream.getRenderState()?.let { loadListeningHistory(this@ExpandedPlayerViewModel, it) }
        }
    }

    /** Plays the player's content again, as after a playback error. */
    suspend fun retryPlayback() {
        watchlistUseCase.resolveTransport(null)
    }

    /** Starts the player's content, or stops it while it plays; offline, content that cannot play offline is only pointed at. */
    fun togglePlayback() {
        // Offline content that cannot play there only raises the tooltip flag; playback is not
        // started.
        if (playerState.value is OfflineMode && !isContentInPlayerOfflinePlayableUseCase.isContentAvailable()) {
            skippingEnabled.value = true
            return
        }
        viewModelScope.launch {
            (watchlistUseCase.transportController as PlaybackManager).resolveTrack(null)
        }
    }

    /**
     * Skips the track that plays: the skip is posted while the member's allowance has skips left,
     * and the player moves on to the next track once it is taken; a refused or failed skip is reported.
     */
    suspend fun skip() {
        val track = trackPlayerInfoStream.getRenderState()
        // A missing rendered track or a skip the manager refuses both end in ERROR_SKIPPING; the
        // player advances only after the manager accepts.
        if (track != null && trackSkipperHolder.trackSkippingManager.skip(track.id, currentContent)) {
            (watchlistUseCase.transportController as PlaybackManager).skipTrack()
        } else {
            emitMessage(CastEvent.ERROR_SKIPPING)
        }
    }

    /** The skip button beside the track skips the track that plays, as [skip] does. */
    suspend fun skipBack() = skip()

    fun followShow(follow: Boolean, show: FollowableShow) {
        // sendFollowAction picks the runner and the result event from the show's kind.
        sendFollowAction(follow, show)
    }

    /**
     * Stops playback once [duration] has passed, counting the remaining time down each second; a
     * zero duration turns the timer off. A new choice replaces the running timer.
     */
    fun setSleepTimer(duration: Duration) {
        // The running countdown is always cancelled first, so a zero duration turns the timer off.
        // A timer of 1500 ms posts 1500, then 500, then -500 before stopping. A negative duration
        // skips the loop and stops playback at once.
        sleepJob?.cancel()
        showAdView.value = duration
        if (duration == Duration.ZERO) {
            return
        }
        sleepJob = viewModelScope.launch {
            var remaining = duration
            while (remaining > Duration.ZERO) {
                delay(1000L)
                remaining = remaining.minus(1000L)
                showAdView.value = remaining
            }
            watchlistUseCase.stopWithFadeOut()
        }
    }

    fun collapsePlayer() {
        // With no internet the collapse request is ignored.
        if (playerState.value is NoInternetMode) {
            return
        }
        collapsePlayerUseCase.resetPlayerState()
    }
}
