/*
 * Holds the playlist detail screen's state. loadPlaylist fetches the playlist, builds a
 * PlaylistDetail from its first access state, followed flag and connectivity mode, and publishes
 * it through detailState. It then starts the collectors and listeners that keep that state
 * current. Every later change goes through updateState, which copies the current PlaylistDetail
 * and posts the copy, so nothing changes until a load has succeeded. One-shot events are sent by
 * writing eventsMutable and clearing it right away. The dependencies are lateinit fields set from
 * outside, and loadPlaylist must succeed before toggleFollow, openTrackDialog or the collectors
 * read playlist.
 */
package playlistdetail

import androidx.lifecycle.MutableLiveData
import app.detail.OfflineContentDetailMixin
import androidx.lifecycle.viewModelScope
import app.access.AccessState
import app.access.FollowedState
import app.access.PlayState
import app.access.ResultListener
import app.channels.CacheAvailabilityChecker
import app.channels.TargetHolder
import app.channels.TrackPlayerInfoObserver
import app.channels.TransportGateway
import app.connectivity2.OnlineMode
import app.detail.OfflineContentDetailDelegate
import app.detail.StateUpdater
import app.channels.FunctionObserverAdapter
import app.log.TaggedLogger
import app.main.BaseStateHolder
import app.main.UIConfig
import app.navigation3.showTrackDialog
import app.navhost.NavigationRef
import app.player.PlayerStatusUseCase
import app.playlists.Playlist
import app.history.ListenHistoryRepository
import app.channel.state.ListenHistoryItem
import app.resolve.Failure
import app.resolve.Result
import app.resolve.Success
import ic.ShareLauncher
import app.ui.controller.ControllerBase
import session.PlaylistsSyncManager
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import playbackinfo.PlaybackInfoCache
import util.ScopedJobLauncher
import androidx.lifecycle.LiveData
import androidx.lifecycle.map
import app.analytics.LoginAnalytics
import app.main.UIStateManager
import app.playback.PlayAndGoToDetailMixin
import app.playrequest.OnPlayRequestUseCase
import playback.PlaybackInfoProducer
import repository.PlaylistsRepository
import usecases.FollowPlaylistUseCase

class PlaylistDetailViewModel() : BaseStateHolder() {
    /**
     * Unregisters the two listeners that loadPlaylist adds; the collector jobs end when
     * viewModelScope is cancelled as the view model is cleared.
     */
    override fun onCleared() {
        super.onCleared()
        trackPlayerInfoStream.bufferFlow.removeListener(trackPlayerListener)
        onPlayerStatusUpdateUseCase.removeListener(playerStatusListener)
    }

    override val logTag: String get() = tag

    override val screenSource: String get() = screenName

    override val screenConfig: UIConfig get() = config

    lateinit var trackPlayerInfoStream: PlaybackInfoCache

    lateinit var playerStatusUseCase: PlayerStatusUseCase

    override val tag: String = "PlaylistDetailViewModel"

    private val logger: TaggedLogger = TaggedLogger(tag)

    lateinit var playbackController: ShareLauncher

    /**
     * Last known follow flag, written by the load, by the followed-playlists collector and by
     * StateUpdate's case 3, and read by toggleFollow and by every FollowedState rebuild.
     */
    var isFollowed: Boolean = false

    override val screenName: String = "PlaylistDetail"

    private val config: UIConfig =
        UIConfig(
            true,
            false,
            false,
            true,
            false,
            true,
            true,
            true,
        )

    private val scopeHelper: ScopedJobLauncher = ScopedJobLauncher(viewModelScope)

    internal lateinit var getPlaylistListeningHistoryUseCase: TargetHolder

    internal lateinit var playerContentUseCase: CacheAvailabilityChecker

    internal lateinit var transportUseCase: TransportGateway

    internal lateinit var followedStateUseCase: PlaylistsSyncManager

    internal lateinit var onFollowedPlaylistsUpdateUseCase: TargetHolder

    internal lateinit var onPlayerStatusUpdateUseCase: TrackPlayerInfoObserver

    internal lateinit var offlineContentDetailMixin: OfflineContentDetailMixin

    /**
     * Handles of the long-running collectors; each load cancels the previous job before launching
     * a new one, so a reload keeps one collector per stream.
     */
    private var trackPlayerJob: Job? = null

    private var followedPlaylistsJob: Job? = null

    private var playbackStatusJob: Job? = null

    lateinit var playlist: Playlist

    private val detailStateMutable: MutableLiveData<DetailState> = MutableLiveData()

    /**
     * The same object as detailStateMutable, so observers see every write made through either
     * name.
     */
    val detailState: MutableLiveData<DetailState> = detailStateMutable

    private val playlistMutable: MutableLiveData<Playlist?> = MutableLiveData(null)

    val playlistLive: MutableLiveData<Playlist?> = playlistMutable

    /**
     * Carries one-shot events: each is written and then set back to null, so an observer that
     * subscribes later gets null rather than a stale event.
     */
    val eventsMutable: MutableLiveData<Any?> = MutableLiveData()

    val events: MutableLiveData<Any?> = eventsMutable

    lateinit var offlineContentDetailDelegate: OfflineContentDetailDelegate

    // The screen's fragment sets these members under its own names.
    /** The player whose content the ready check reads. */
    var playerManager: PlaybackInfoProducer
        get() = playerContentUseCase.infoProducer
        set(value) { playerContentUseCase = CacheAvailabilityChecker(value) }
    var analytics: LoginAnalytics
        get() = subscriptionHelper
        set(value) { subscriptionHelper = value }
    var screenEvents: UIStateManager
        get() = uiStateManager
        set(value) { uiStateManager = value }
    var channelPlayer: PlayAndGoToDetailMixin
        get() = playAndGoToDetailMixin
        set(value) { playAndGoToDetailMixin = value }
    var deepLinkHandler: OnPlayRequestUseCase
        get() = onPlayRequestUseCase
        set(value) { onPlayRequestUseCase = value }
    var playlistPlayer: TransportGateway
        get() = transportUseCase
        set(value) { transportUseCase = value }
    var shareManager: ShareLauncher
        get() = playbackController
        set(value) { playbackController = value }
    /** Following a playlist: the followed state and its updates come from its manager. */
    var followPlaylistUseCase: FollowPlaylistUseCase? = null
        set(value) {
            // Both the followed-state source and the update target come from the same manager;
            // assigning null keeps whichever ones were set before.
            field = value
            if (value != null) {
                followedStateUseCase = value.manager
                onFollowedPlaylistsUpdateUseCase = TargetHolder(value.manager)
            }
        }
    /** Where the playlist is loaded from, by id or by slug. */
    lateinit var playlistRepository: PlaylistsRepository
    var sessionManager: Any? = null
    var snackbarPresenter: Any? = null
    var memberRepository: Any? = null
    var favoritesManager: Any? = null
    var downloadManager: Any? = null
    var adsManager: Any? = null
    var castManager: Any? = null
    var messagePresenter: Any? = null

    /**
     * The page's follow button: follows the playlist, or unfollows a followed one, through its
     * manager; the result (the state the server kept) goes to the page through StateUpdater.
     */
    fun toggleFollow() {
        // The wanted state is the opposite of the cached flag. A Success reports that state, and
        // any other result reports the old one, with the Failure's throwable if there is one. For
        // example, with isFollowed false, follow is true, and a Failure reports false.
        val follow = !isFollowed
        viewModelScope.launch {
            val result = followedStateUseCase.setFollowed(playlist, follow)
            StateUpdater(this@PlaylistDetailViewModel).invoke(if (result is Success) follow else !follow, (result as? Failure)?.throwable)
        }
    }

    /** The playlist's recently played tracks (its listen history, newest first); null until loaded. */
    val recentTracks: MutableLiveData<List<Any?>?> = MutableLiveData(null)

    /** A recently played track's tap (CallbackFunction's case 2): the track's dialog in this playlist. */
    fun openTrackDialog(track: app.channel.state.Track) = (navigation as app.navigation3.PlaylistDetailNavigation).showTrackDialog(
        com.obrezo.jr.R.id.action_playlistDetailFragment_to_trackDialog, track,
        com.obrezo.app.ui.track.TrackDialogContextData.PlaylistContextData(playlist.id, playlist.slug, playlist.name, playlist.getExtras()))

    /** The activity's title: the loaded playlist's name. */
    val toolbarTitle: LiveData<String> = playlistLive.map { it?.name.orEmpty() }

    /**
     * Loads the playlist by [playlistId] (when set), else by [playlistSlug]; [play] starts it once
     * loaded unless it already plays.
     */
    fun loadPlaylist(playlistSlug: String?, play: Boolean, playlistId: Long?) {
        viewModelScope.launch {
            loadPlaylist(play) {
                // Null and -1 both count as no id. For example, slug "x" with id -1 loads by slug,
                // and a null slug is sent as an empty string.
                if (playlistId != null && playlistId != -1L) playlistRepository.getPlaylistDetailById(playlistId)
                else playlistRepository.getPlaylistDetailBySlug(playlistSlug.orEmpty())
            }
        }
    }

    /**
     * Both listeners run StateUpdate case 0, so any player buffer or status callback recomputes
     * the play state from the stored connectivity state.
     */
    val trackPlayerListener = FunctionObserverAdapter(StateUpdate(this, 0))

    val playerStatusListener: StateUpdate = StateUpdate(this, 0)

    fun updateState(updater: (PlaylistDetail) -> Any?) {
        val current = detailStateMutable.value
        // Before the first successful load the value is not a PlaylistDetail, so updates that
        // arrive early are dropped rather than queued.
        if (current !is PlaylistDetail) {
            return
        }
        // The updater must return a PlaylistDetail; the copy is posted from a new coroutine on
        // viewModelScope instead of being set here.
        val newState = updater(current) as PlaylistDetail
        viewModelScope.launch { detailStateMutable.value = newState }
    }

    /**
     * The checks run in order: a ready player gives PLAYING whatever the access state, so
     * isRestricted only matters when the player is not ready.
     */
    fun computePlayState(connectivityState: AccessState): PlayState =
        when {
            playerContentUseCase.isReady(playlist) -> PlayState.PLAYING
            connectivityState.isRestricted -> PlayState.PAUSED_PLAYABLE
            else -> PlayState.PAUSED_NON_PLAYABLE
        }

    /**
     * History items are sorted by start time, newest first, so items started at 100, 300 and 200
     * seconds come out as 300, 200, 100.
     */
    suspend fun loadTrackHistory(playlist: Playlist): List<Any?> =
        when (val historyResult =
            (getPlaylistListeningHistoryUseCase.target as ListenHistoryRepository).syncHistory(playlist.id, false)) {
            is Success -> historyResult.value.sortedByDescending(ListenHistoryItem::startedAtSeconds)
            is Failure -> {
                logger.errorWithThrowable(
                    "Failed to load playlist (id ${playlist.id}) track history, returning empty list",
                    historyResult.throwable,
                )
                // A failed sync shows an empty history instead of breaking the page.
                emptyList()
            }
        }

    /**
     * The reload flag starts playback through coroutine case 0 only when the loaded playlist is
     * not already ready; any result other than Success or Failure falls through and reuses the
     * current playlist.
     */
    suspend fun loadPlaylist(reload: Boolean, function: suspend () -> Result<Playlist?>) {
        val result = function()
        when (result) {
            is Failure -> {
                logger.errorWithThrowable("Failed to load playlist", result.throwable)
                // A failure pulses StateContinuation and leaves the playlist and the state
                // untouched.
                eventsMutable.value = StateContinuation
                eventsMutable.value = null
                return
            }
            is Success -> {
                val playlistData = result.value
                if (playlistData == null) {
                    // A Success without a playlist pulses ModeContinuation (it is not cleared
                    // here) and leaves the screen.
                    eventsMutable.value = ModeContinuation
                    ((navigation as ControllerBase).delegate as NavigationRef).navigateUp()
                    return
                }
                playlist = playlistData
            }
            else -> {}
        }
        // The delegate is rebuilt for each load from the playlist's content id. Its first access
        // state seeds the initial state, and coroutine case 1 then collects its later changes.
        offlineContentDetailDelegate =
            offlineContentDetailMixin.create(
                viewModelScope,
                playlist.contentId(),
                navigation as ResultListener,
            )
        val accessState =
            offlineContentDetailDelegate.accessState.first()
        val followedState = followedStateUseCase.isFollowed(playlist)
        // Only an explicit true counts as followed; null and false both give false.
        isFollowed = followedState == true
        val online =
            onUserConnectivityModeUpdateUseCase.currentMode() is OnlineMode
        // The initial FollowedState holds the follow flag, whether the current mode is OnlineMode,
        // and false for the third field.
        detailStateMutable.value =
            PlaylistDetail(
                playlist = playlist,
                playState = computePlayState(accessState),
                followedState = FollowedState(isFollowed, online, false),
                connectivityState = accessState,
            )
        viewModelScope.launch { playlistMutable.value = playlist }
        viewModelScope.launch { recentTracks.value = loadTrackHistory(playlist) }
        // For example, loadPlaylist(slug, true, id) on a playlist the player has not yet loaded
        // resolves its transport; if the player is already ready, nothing restarts.
        if (reload && !playerContentUseCase.isReady(playlist)) {
            viewModelScope.launch { playlistDetailCoroutine(0) }
        }
        // The listener is added on every load and removed only in onCleared.
        trackPlayerInfoStream.bufferFlow.addListener(trackPlayerListener)
        trackPlayerJob?.cancel(null)
        trackPlayerJob = viewModelScope.launch { playlistDetailCoroutine(1) }
        followedPlaylistsJob?.cancel(null)
        followedPlaylistsJob = viewModelScope.launch { playlistDetailCoroutine(2) }
        playbackStatusJob?.cancel(null)
        playbackStatusJob = viewModelScope.launch { playlistDetailCoroutine(3) }
        // Registered last, after the state exists, so its StateUpdate case 0 callbacks find a
        // PlaylistDetail to update.
        onPlayerStatusUpdateUseCase.addListener(playerStatusListener)
    }
}
