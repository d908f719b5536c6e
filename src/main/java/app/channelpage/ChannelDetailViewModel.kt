/*
 * Holds the channel page's state as LiveData: the page state, the current track, its vote, recent
 * history, related channels, upcoming shows and one-shot events. Collaborators arrive as lateinit
 * or nullable properties that the fragment and the channel load set before use. The companion's
 * loadTrackInfo fills the current track, its vote and the history, and keeps one job watching the
 * time into the track. The player callbacks, ChannelDetailCallback kinds 0 and 1, rerun the
 * play-state and track loading. Follow and vote change the shown state before their requests
 * finish. onCleared cancels the jobs and unregisters the callbacks.
 */
package app.channelpage

import androidx.lifecycle.LiveData
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.SavedStateHandle
import androidx.lifecycle.viewModelScope
import app.access.OnlineIdle as AccessNone
import app.access.AccessState
import app.access.FollowedState
import app.channeldetail.StateLambda
import app.access.OnlineUiState
import app.access.PlayState
import app.channel.follow.ChannelFilter
import app.channel.follow.ListChannelCellItem
import app.channel.state.ChannelCurrentTrack
import app.channel.state.Track
import app.channels.CacheAvailabilityChecker
import app.channels.TargetHolder
import app.channels.FunctionObserverAdapter
import app.channels.TrackPlayerInfoObserver
import app.channels.TransportGateway
import app.content3.ContentItem
import app.content3.StateIcon
import app.detail.OfflineContentDetailMixin
import app.filters.Channel
import app.detail.OfflineContentDetailDelegate
import app.history.GetHistoryUseCase
import app.log.TaggedLogger
import app.main.BaseStateHolder
import app.main.UIConfig
import app.navigation3.showTrackDialog
import app.playback.GetChannelUseCase
import app.channel.track.CurrentTrackRepository
import app.resolve.Failure
import app.resolve.Success
import app.usecases.FollowedStateUseCase
import app.usecases.ToggleVoteUseCase
import app.usecases.ChannelTrackUseCase
import app.analytics.AnalyticsPair
import app.main.UIStateManager
import app.playback.PlayAndGoToDetailMixin
import app.playrequest.OnPlayRequestUseCase
import org.joda.time.Duration
import currenttime.WatchCurrentTimeUseCase
import features.AppFeatures
import java.util.concurrent.CancellationException
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import playbackinfo.PlaybackInfoCache
import ic.ShareLauncher
import dralelix.VoteType
import util.ScopedJobLauncher
import vote.VoteController

class ChannelDetailViewModel public constructor() : BaseStateHolder() {
    /**
     * onCleared cancels trackJob, followJob, channelJob and watchJob. loadTrackInfo replaces
     * watchJob on each call.
     */
    private var historyJob: Job? = null
    private var trackJob: Job? = null
    private var followJob: Job? = null
    private var channelJob: Job? = null
    private var watchJob: Job? = null
    private val name: String = "ChannelDetailViewModel"
    private val screenName7: String = "ChannelDetail"
    /**
     * Fixed screen configuration returned by screenConfig, built once per view model.
     */
    private val uiConfig: UIConfig = run {
        val uIConfig = UIConfig(true, false, false, true, false, true, true, true)
        uIConfig
    }
    private val logger: TaggedLogger = TaggedLogger("ChannelDetailViewModel")
    /**
     * These lateinit collaborators must be set before any method that reads them, or Kotlin throws
     * UninitializedPropertyAccessException. The nullable ones are read through ?. or forced with
     * !!.
     */
    lateinit var getChannelUseCase: GetChannelUseCase
    lateinit var getChannelCurrentTrackUseCase: CurrentTrackRepository
    lateinit var watchCurrentTimeIntoPlayingTrackUseCase: WatchCurrentTimeUseCase
    lateinit var getDraleLixUseCase: VoteController
    var followChannelUseCase: FollowedStateUseCase? = null
    var getVoteCountUseCase: VoteController? = null
    lateinit var toggleVoteUseCase: ToggleVoteUseCase
    lateinit var playerContentUseCase: CacheAvailabilityChecker
    lateinit var followedStateUseCase: FollowedStateUseCase
    var playerStateUseCase: TargetHolder? = null
    lateinit var appFeatures: AppFeatures
    lateinit var getHistoryUseCase: GetHistoryUseCase
    var playerSeekUseCase: TransportGateway? = null
    lateinit var onPlayerStatusUpdateUseCase: TrackPlayerInfoObserver
    lateinit var onPlayerTrackUpdateUseCase: TargetHolder
    public var savedStateHandle: SavedStateHandle? = null
    var analyticsTracker: ShareLauncher? = null
    lateinit var channel: Channel
    var playbackUseCase: OfflineContentDetailDelegate? = null
    /**
     * Starts as ChannelFilterKeyRow, which is not a ChannelDetailState. Until a ChannelDetailState
     * is stored, updateChannelState and toggleFollow do nothing and isConnectivityLimited gives
     * false.
     */
    private val mutableChannelState: MutableLiveData<Any?> = MutableLiveData(ChannelFilterKeyRow)
    private val channelState: LiveData<Any?> = this.mutableChannelState
    /**
     * Holds a ChannelCurrentTrack or null; loadTrackInfo and vote cast it back.
     */
    private val mutableCurrentTrack: MutableLiveData<Any?> = MutableLiveData(null)
    private val currentTrack: LiveData<Any?> = this.mutableCurrentTrack
    private val mutableTrackSelection: MutableLiveData<Any?> = MutableLiveData(null)
    /**
     * Cleared by loadTrackInfo whenever the current track's id changes.
     */
    val trackSelection: LiveData<Any?> = this.mutableTrackSelection
    /**
     * The current track's VoteType, or null when none was resolved; vote does nothing while it is
     * null.
     */
    private val mutableDraleLixState: MutableLiveData<Any?> = MutableLiveData(null)
    private val draleLixState = this.mutableDraleLixState
    private val mutableHistory: MutableLiveData<Any?> = MutableLiveData(null)
    private val history:  LiveData<Any?> = this.mutableHistory
    private val mutableFollowed: MutableLiveData<Any?> = MutableLiveData(null)
    private val followed: LiveData<Any?> = this.mutableFollowed
    /**
     * Holds the related channels' cell items written by loadFollowedChannels.
     */
    private val mutableTrackList: MutableLiveData<Any?> = MutableLiveData(null)
    private val relatedChannels: LiveData<Any?> = this.mutableTrackList
    /**
     * Public so ChannelDetailCallback can post follow changes through it; event is its read-only
     * view.
     */
    val mutableEvent: MutableLiveData<Any?> = MutableLiveData(null)
    /** The time into the playing track, while it is watched. */
    val duration: MutableLiveData<Duration?> = MutableLiveData(null)
    val event: LiveData<Any?> = this.mutableEvent

    private val playerTimer: ScopedJobLauncher = ScopedJobLauncher(this.viewModelScope)
    /**
     * Kept as fields so the instances handed out stay the same ones onCleared removes. Kind 0
     * reacts to player status, kind 1 to track changes.
     */
    private val playerStatusListener: ChannelDetailCallback = ChannelDetailCallback(this, 0)
    private val playerTrackListener: ChannelDetailCallback = ChannelDetailCallback(this, 1)

    override val logTag: String
        get() = name

    override val screenSource: String
        get() = screenName7

    override val screenConfig: UIConfig
        get() = uiConfig


    /**
     * True when the cache availability checker reports this channel ready. Reading it before
     * playerContentUseCase and channel are set throws, since both are lateinit.
     */
    public val isPlaying: Boolean
        get() = this.playerContentUseCase.isReady(this.channel)

    /**
     * Cancels the jobs first, then unregisters the status listener and the track listener on the
     * playback cache's buffer flow. onPlayerTrackUpdateUseCase's target must be a
     * PlaybackInfoCache, or the cast throws.
     */
    override fun onCleared() {
        super.onCleared()
        this.trackJob?.cancel(null as CancellationException?)
        this.followJob?.cancel(null as CancellationException?)
        this.channelJob?.cancel(null as CancellationException?)
        this.watchJob?.cancel(null as CancellationException?)
        this.onPlayerStatusUpdateUseCase.removeListener(this.playerStatusListener)
        (this.onPlayerTrackUpdateUseCase.target as PlaybackInfoCache).bufferFlow.removeListener(
            FunctionObserverAdapter(
                this.playerTrackListener
            )
        )
    }

    /**
     * Applies updater to the current ChannelDetailState and stores the result from a
     * viewModelScope coroutine. When no ChannelDetailState is held yet, the updater is never
     * called.
     */
    fun updateChannelState(updater: (ChannelDetailState) -> ChannelDetailState) {
        val currentState = mutableChannelState.value as? ChannelDetailState
            ?: return
        val newState = updater(currentState)
        
        viewModelScope.launch { mutableChannelState.value = newState }
    }

    // The channel page's fragment sets these members under its own names.
    var membershipHelper: TargetHolder? = null
    var playbackHelper: AnalyticsPair? = null
    /**
     * Each alias reads and writes the backing property beneath it.
     */
    var playerUpdater: UIStateManager
        get() = uiStateManager
        set(value) { uiStateManager = value }
    var trackDetails: PlayAndGoToDetailMixin
        get() = playAndGoToDetailMixin
        set(value) { playAndGoToDetailMixin = value }
    var trackList: OnPlayRequestUseCase
        get() = onPlayRequestUseCase
        set(value) { onPlayRequestUseCase = value }
    var channelUseCase: GetChannelUseCase
        get() = getChannelUseCase
        set(value) { getChannelUseCase = value }
    /** The channel's current track comes from this use case's repository. */
    var channelTrackUseCase: ChannelTrackUseCase? = null
        set(value) { field = value; if (value != null) getChannelCurrentTrackUseCase = value.currentTrackRepository }
    var watchCurrentTimeUseCase: WatchCurrentTimeUseCase
        get() = watchCurrentTimeIntoPlayingTrackUseCase
        set(value) { watchCurrentTimeIntoPlayingTrackUseCase = value }

    // What the channel page's load (ChannelLoadCoroutine) and its collectors read and set.
    lateinit var offlineContentDetailMixin: OfflineContentDetailMixin
    lateinit var offlineContentDetailDelegate: OfflineContentDetailDelegate
    lateinit var onFollowedChannelsUpdateUseCase: TargetHolder
    /**
     * Throws NullPointerException while playerSeekUseCase is unset.
     */
    val transportUseCase: TransportGateway get() = playerSeekUseCase!!
    /** The lookup that found no channel (ChannelIdState, ChannelSlugState or NoChannelState), then null. */
    val channelNotFoundEvent: MutableLiveData<Any?> = MutableLiveData(null)
    /**
     * Public views of the private LiveData above, for the channel load and its collectors.
     */
    val mutableState: MutableLiveData<Any?> get() = mutableChannelState
    val state: LiveData<Any?> get() = channelState
    // The page's sections, cleared on each connectivity change: the playing track, its vote, the
    // recently played tracks and the related channels.
    val headerContent: MutableLiveData<Any?> get() = mutableCurrentTrack
    val featuredContent: MutableLiveData<Any?> get() = mutableDraleLixState
    val recentContent: MutableLiveData<Any?> get() = mutableHistory
    val relatedContent: MutableLiveData<Any?> get() = mutableTrackList
    /** The related channels loaded for the offline page, and as shown with their followed tags. */
    val loadedChannelItems: MutableLiveData<List<ChannelTagsItem>?> = MutableLiveData(null)
    val channelItems: MutableLiveData<List<ChannelTagsItem>?> = MutableLiveData(null)
    /**
     * Set by the channel load; this class only stores them.
     */
    var connectivityJob: Job? = null
    var accessStateJob: Job? = null
    var followedChannelsJob: Job? = null
    var trackerJob: Job? = null
    /**
     * These are the same listener instances that onCleared unregisters.
     */
    val playerStatusUpdateContinuation: ChannelDetailCallback get() = playerStatusListener
    val onPlayerTrackUpdate: ChannelDetailCallback get() = playerTrackListener
    /**
     * False until a ChannelDetailState is held; the rule is in the companion.
     */
    val isConnectivityLimited: Boolean get() = isConnectivityLimited(this)

    fun connectivityManager() = onUserConnectivityModeUpdateUseCase

    fun playStateFor(accessState: AccessState): PlayState = playStateFor(this, accessState)

    fun updateState(updater: (ChannelDetailState) -> ChannelDetailState) = updateChannelState(updater)

    /** Recomputes the play state from the player (ChannelDetailCallback kind 2). */
    fun onPlayerStatesUpdated() = updateChannelState { ChannelDetailCallback(this, 2)(it) as ChannelDetailState }

    suspend fun loadTrackInfo() = loadTrackInfo(this)

    /** The follow action's outcome (SuccessEvent or FailureEvent), posted once then cleared. */
    @JvmField val actionResult: MutableLiveData<Any?> = MutableLiveData(null)

    /**
     * The page's follow button: the followed state flips at once, then the channel is followed or
     * unfollowed; success posts the follow change, a failure goes to the follow-result reducer.
     */
    fun toggleFollow() {
        // Does nothing before the page state has loaded or while the follow button is disabled.
        val currentState = mutableChannelState.value as? ChannelDetailState ?: return
        if (!currentState.followedState.enabled) return
        // The request asks for the opposite of the current state: following becomes false and not
        // following becomes true.
        val shouldFollow = !currentState.followedState.following
        updateChannelState { it.copy(followedState = StateUpdateLambda<FollowedState, FollowedState>(shouldFollow, 2)(it.followedState)) }
        viewModelScope.launch {
            // followChannelUseCase must be set, or the !! throws.
            val result = followChannelUseCase!!.setFollowed(channel, shouldFollow)
            // On failure the reducer gets false and the error. On success, ChannelDetailCallback
            // kind 3 posts ChannelFollowChange with the requested value.
            if (result is Failure) StateLambda(this@ChannelDetailViewModel).invoke(false, result.throwable)
            else ChannelDetailCallback(this@ChannelDetailViewModel, 3)(shouldFollow)
        }
    }

    /**
     * A tap on the now-playing track's up or down vote: the vote shows at once (a tap on the marked one takes it back)
     * and goes to the track on this channel; a failure shows the earlier vote again while the track still plays.
     */
    fun vote(direction: VoteType) {
        // Needs a resolved vote, a current track and a user context; if any is missing, the tap
        // does nothing.
        val previousVote = mutableDraleLixState.value as VoteType? ?: return
        val track = (mutableCurrentTrack.value as ChannelCurrentTrack?)?.track ?: return
        val session = findUserContext() ?: return
        // A tap on the marked direction clears it, so a previous vote equal to direction gives
        // NONE. A previous NONE or the other direction gives direction.
        mutableDraleLixState.value = if (previousVote == direction) VoteType.NONE else direction
        viewModelScope.launch {
            // The earlier vote comes back only when the request failed and the same track is still
            // current. A late failure therefore cannot overwrite a newer track's vote.
            if (toggleVoteUseCase.toggleVote(session, direction, track, channel.id, null, null) is Failure &&
                (mutableCurrentTrack.value as ChannelCurrentTrack?)?.track == track) mutableDraleLixState.value = previousVote
        }
    }

    /** The page's share button shares the channel. */
    fun share() = analyticsTracker?.shareChannel(channel)

    /** A similar channel's tap (CallbackFunction's last case): that channel's page. */
    fun openChannel(channel: Channel) = (navigation as app.navigation3.BaseNavigation).showContent(channel.ref() as app.channel.state.ContentItem2)

    /** A recently played track's tap (CallbackFunction's case 27): the track's dialog in this channel. */
    fun openTrackDialog(track: Track) = (navigation as app.navigation3.ChannelDetailNavigation).showTrackDialog(
        com.obrezo.jr.R.id.action_channelDetailFragment_to_trackDialog, track,
        com.obrezo.app.ui.track.TrackDialogContextData.ChannelContextData(channel.id, channel.key, channel.name, channel.images))

    // The page's upcoming shows: the channel's events among the upcoming events, by the server-synced clock.
    lateinit var upcomingEventsRepository: upcomingevents.UpcomingEventsRepositoryImpl
    /**
     * Supplies now() for the upcoming filter and for the airing check.
     */
    lateinit var timeManager: time.TimeManager
    /**
     * Null until loadUpcomingShows first succeeds.
     */
    val upcomingContent: MutableLiveData<List<UpcomingEventState>?> = MutableLiveData(null)

    /** The channel's events not yet over, earliest first, each with its show's follow, whether it airs now and plays here. */
    suspend fun loadUpcomingShows() {
        // A failed fetch returns without touching upcomingContent, so the earlier list stays.
        val events = upcomingEventsRepository.getUpcomingEvents().getOrNull() ?: return
        // One airing check serves every event in this pass.
        val airing = app.schedule.IsCurrentlyAiringUseCase(timeManager)
        // Keeps events whose show lists this channel and whose end is after now; a null channel
        // list or end time drops the event. Example: of three events for this channel, one already
        // ended, so two remain, sorted by start time.
        upcomingContent.value = events.filter { e -> e.show.channels?.any { it.id == channel.id } == true && e.endAt?.isAfter(timeManager.now()) == true }
            .sortedBy { it.startAt }.map { e ->
                val live = airing.isUpcomingEventActive(e)
                // Plays-here is true only when the event airs now and this channel is playing. A
                // null followed answer counts as not followed.
                UpcomingEventState(e, followedStateUseCase.isFollowed(e.show) == true, live, live && isPlaying)
            }
    }

    /** An upcoming show's tap (CallbackFunction's case 28): the show's page. */
    fun openShow(state: UpcomingEventState) = (navigation as app.navigation3.BaseNavigation).showContent(state.upcomingEvent.show)

    /** An upcoming show's follow button: follows its show, or unfollows it when followed; then the section shows the new state. */
    fun toggleShowFollow(state: UpcomingEventState) {
        val shows = followedStateUseCase.belleTixManager
        viewModelScope.launch {
            val show = state.upcomingEvent.show
            // The section reloads only on Success, so a failed request leaves the shown follow
            // state unchanged.
            if ((if (state.isFollowing) shows.unfollowShow(show) else shows.followShow(show)) is Success) loadUpcomingShows()
        }
    }

    suspend fun loadFollowedChannels() = loadFollowedChannels(this)

    /**
     * The offline page's content: the related channels that the channel cache holds, tagged
     * FOLLOWED where followed.
     */
    suspend fun loadContentDetail() {
        // Related channels that the repository does not return are dropped. With no related
        // channels, items is null.
        val items = channel.relatedChannels?.mapNotNull { getChannelUseCase.repository.getChannelById(it.id) }?.map {
            // Example: three related channels, two found, one of them followed, gives two items,
            // one tagged FOLLOWED.
            ChannelTagsItem(it, if (followedStateUseCase.isFollowed(it) == true) setOf(ContentItem.Category.FOLLOWED) else emptySet())
        }
        // Both LiveData receive the same list.
        loadedChannelItems.value = items
        channelItems.value = items
    }

    companion object {
        /**
         * Refreshes the current track, then its vote, the time watcher and the recent history, in
         * that order. Both the track listener and the watcher's end call it.
         */
        suspend fun loadTrackInfo(viewModel: ChannelDetailViewModel) {
            val mutableState =
                viewModel.mutableCurrentTrack
            val channelTrackResult =
                viewModel.getChannelCurrentTrackUseCase.getCurrentTrack(
                    viewModel.channel.id
                )
            // A cancelled fetch returns before any state changes. Any other failure is treated as
            // no current track.
            if (channelTrackResult is Failure &&
                channelTrackResult.throwable is CancellationException
            )
                return
            val channelTrack: ChannelCurrentTrack? =
                channelTrackResult.getOrNull()
            val track: Track? = channelTrack?.track
            val player = viewModel.findUserContext()
            // The vote is looked up only when both a track and a user context exist; otherwise it
            // becomes null.
            val draleLix: VoteType? =
                if (track != null && player != null) {
                    viewModel.getDraleLixUseCase.resolveVote(player, track)
                } else null
            val previousTrackId =
                (mutableState.value as? ChannelCurrentTrack)
                    ?.track
                    ?.id
            val newTrackId = channelTrack?.track?.id
            // A change of track id, including to or from no track, clears the track selection. The
            // same track keeps it.
            if (previousTrackId != newTrackId) {
                viewModel.mutableTrackSelection.value = null
            }
            mutableState.value = channelTrack
            viewModel.mutableDraleLixState.value = draleLix
            // Only one time watcher runs at a time: the earlier one is cancelled before a new one
            // starts.
            viewModel.watchJob?.cancel(null as CancellationException?)
            viewModel.watchJob =
                viewModel.viewModelScope.launch {
                    // The watcher reads the track stored above, and stops quietly when there is no
                    // track or no time flow.
                    val track =
                        viewModel.mutableCurrentTrack.value as? ChannelCurrentTrack
                            ?: return@launch
                    val t = track.track ?: return@launch
                    val flow =
                        viewModel.watchCurrentTimeIntoPlayingTrackUseCase.watch(
                            t.id,
                            viewModel.channel
                        ) ?: return@launch
                    // Suspends until the flow ends; each emitted time goes into duration.
                    flow.collect { viewModel.duration.value = it }
                    // Once the time flow ends and the channel is not playing, reload the current track.
                    if (!viewModel.isPlaying) {
                        // Cleared first, so the nested loadTrackInfo does not cancel this very job
                        // when it cancels watchJob.
                        viewModel.watchJob = null
                        loadTrackInfo(viewModel)
                    }
                }
            // History is fetched after the watcher is launched, so it does not wait for the time
            // flow.
            val mutableHistory =
                viewModel.mutableHistory
            val history =
                viewModel.getHistoryUseCase.syncHistory(
                    viewModel.channel.id, false
                )
            // A failed sync stores null through getOrNull.
            mutableHistory.value =
                (when (history) {
                    is Success -> {
                        val items = history.value
                        val filtered =
                            if (items.isEmpty()) {
                                emptyList()
                            } else {
                                val first =
                                    items.first()
                                // The newest entry is dropped when it is the current track.
                                // Example: history A, B, C with A playing gives B, C. With D
                                // playing, all three stay. A alone with A playing gives an empty
                                // list.
                                if (channelTrack?.track?.id == first.track.id) {
                                    if (items.size > 1) {
                                        items.subList(
                                            1,
                                            items.size
                                        )
                                    } else {
                                        emptyList()
                                    }
                                } else {
                                    items
                                }
                            }
                        Success(filtered)
                    }
                    is Failure -> Failure(history.throwable)
                })
                    .getOrNull()
        }

        /**
         * isPlaying is checked first, so a playing channel shows PLAYING whatever its access
         * state. Otherwise a restricted access state gives PAUSED_PLAYABLE and any other gives
         * PAUSED_NON_PLAYABLE.
         */
        public fun playStateFor(viewModel: ChannelDetailViewModel, accessState: AccessState): PlayState {
            return when {
                viewModel.isPlaying -> PlayState.PLAYING
                accessState.isRestricted -> PlayState.PAUSED_PLAYABLE
                else -> PlayState.PAUSED_NON_PLAYABLE
            }
        }

        
        /**
         * Fills the related-channels list with cell items under the ALL filter; with no related
         * channels, the list becomes null.
         */
        suspend fun loadFollowedChannels(viewModel: ChannelDetailViewModel) {
            if (viewModel.channel.relatedChannels == null) {
                viewModel.mutableTrackList.value = null
                return
            }
            
            // Channels the repository does not return are skipped.
            val channels = viewModel.channel.relatedChannels!!.mapNotNull { viewModel.getChannelUseCase.repository.getChannelById(it.id) }
            
            
            val items = channels.map { channel ->
                val states = mutableSetOf<StateIcon>()
                
                val isFollowed = viewModel.followedStateUseCase.isFollowed(channel)
                // Only a true answer adds FOLLOWED; false or null leaves the icon set empty.
                if (isFollowed == true) {
                    states.add(StateIcon.FOLLOWED)
                }
                
                
                ListChannelCellItem(channel, states, ChannelFilter.ALL)
            }
            
            
            viewModel.mutableTrackList.value = items
        }

        /**
         * True only when a ChannelDetailState is held and its connectivity state is AccessNone or
         * an OnlineUiState.
         */
        public fun isConnectivityLimited(viewModel: ChannelDetailViewModel): Boolean {
            val state = viewModel.mutableChannelState.value as? ChannelDetailState
            return state != null && (state.connectivityState == AccessNone || state.connectivityState is OnlineUiState)
        }
    }
}
