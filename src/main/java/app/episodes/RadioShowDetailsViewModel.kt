/*
 * Backs a show-details screen: loadShow fetches the show by slug, retrying failures, then
 * publishes LiveData for the header banner, the follow state with description, the episode list
 * and one-shot error codes. The fragment injects collaborators through the lateinit fields or
 * their alias properties, and any that an action uses must be set before it runs, or lateinit
 * access throws. After the show loads, player-status and playing-episode listeners are registered
 * and ShowEpisodesLoader starts observing. onCleared unregisters them. Most actions return early
 * until `show` is set, and those that change playback or follow state republish the header or the
 * list from the current `show` and `episodes`.
 */
package app.episodes

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.viewModelScope
import app.artwork.PlaybackStatus
import app.artwork.ResolvedShowEpisodeContent
import app.channel.state.ArtworkSize
import app.channels.CacheAvailabilityChecker
import app.channels.TrackPlayerInfoObserver
import app.channels.TransportGateway
import app.log.TaggedLogger
import app.analytics.LoginAnalytics
import app.main.UIStateManager
import app.network.WebServiceClient
import app.playback.PlayAndGoToDetailMixin
import app.playrequest.OnPlayRequestUseCase
import app.session.OnUserConnectivityModeUpdateUseCase
import app.tracking.SendScreenOpenedAnalyticsUseCase
import app.user.usecase.OnUserContextUpdateUseCase
import errors.ErrorReporter
import app.navigation3.RadioShowDetailsNavigation
import app.main.BaseStateHolder
import app.main.UIConfig
import app.mapping.SelectionHelper
import app.model2.Episode
import app.model2.Show
import app.artwork.PlaybackState
import app.usecases.FollowedStateUseCase
import app.schedule.IsCurrentlyAiringUseCase
import playback.PlaybackManager
import app.resolve.Failure
import app.resolve.Result
import app.resolve.Success
import ic.ShareLauncher
import app.shows.EpisodeLookupUseCase
import app.shows.BelleTixUseCases
import app.shows.ShowEpisodesUseCase
import app.shows.ShowsUseCases
import app.ui.account.AccountLayoutUtils
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import org.joda.time.DateTimeZone
import org.joda.time.format.DateTimeFormat

class RadioShowDetailsViewModel : BaseStateHolder() {
    lateinit var showsUseCases: ShowsUseCases
    lateinit var getEpisodeBySlug: EpisodeLookupUseCase
    lateinit var followedStateUseCase: FollowedStateUseCase
    lateinit var episodeListUseCase: ShowEpisodesUseCase
    lateinit var episodeQueryUseCase: EpisodeLookupUseCase
    lateinit var radioPlayerUseCase: TransportGateway
    lateinit var onPlayingEpisodeUpdateUseCase: OnPlayingEpisodeUpdateUseCase
    lateinit var getCurrentlyPlayingEpisodeUseCase: GetCurrentlyPlayingEpisodeUseCase
    lateinit var isCurrentlyAiringUseCase: IsCurrentlyAiringUseCase
    lateinit var playerContentUseCase: CacheAvailabilityChecker
    lateinit var onPlayerStatusUpdateUseCase: TrackPlayerInfoObserver
    lateinit var showAnalyticsUseCase: ShareLauncher

    override val logTag: String = "RadioShowDetailsViewModel"

    private val logger = TaggedLogger("RadioShowDetailsViewModel")
    /**
     * showState exposes this same LiveData object, so a write through either name reaches the same
     * observers. The same holds for eventState and episodesState below.
     */
    val mutableShowState = MutableLiveData<HeaderBannerInfo>()
    val showState: MutableLiveData<HeaderBannerInfo> = mutableShowState

    val mutableEventState = MutableLiveData<HeaderInfo>()
    val eventState = mutableEventState

    val mutableEpisodesState = MutableLiveData<PreviousItems>()
    val episodesState: MutableLiveData<PreviousItems> = mutableEpisodesState

    override val screenSource: String = "ShowDetails"

    override val screenConfig: UIConfig =
        UIConfig(true, false, false, true, false, true, true, true)

    /**
     * Set before loading; when non-null, loadShowRobustly also looks up this episode under the
     * show and starts playing it.
     */
    var showSlug: String? = null
    var episodeSlug: String? = null
    lateinit var show: Show
    /**
     * Assigned synchronously in loadShow before its coroutine starts, so it stays non-null even
     * when that load ends with no show. No later loadShow call reloads.
     */
    var loadJob: Job? = null

    /**
     * Replaced as a whole by loadShowRobustly; refreshEpisodes reads it each time it rebuilds the
     * list.
     */
    var episodes = listOf<Episode>()

    /** The next page of episodes that loading more asks for; loadShowRobustly reads the first. */
    var page = 2

    lateinit var onBelleTixUpdateUseCase: BelleTixUseCases

    var loadState = LoadState.NOT_LOADED

    private val playerStatusListener = LaunchLambda(this, 0)

    /**
     * Each error code is set and then reset to null at once, so active observers see each code as
     * it happens and a late observer gets null rather than a stale error; observers must ignore
     * null.
     */
    private val mutableErrorState = MutableLiveData<LogBufferWriter?>()
    val errorState = mutableErrorState

    private val playingEpisodeListener = LaunchLambda(this, 1)

    // The screen's fragment sets the base's members under these names.
    var sessionRepository: WebServiceClient
        get() = webServiceClient
        set(value) { webServiceClient = value }
    var userContextUseCase: OnUserContextUpdateUseCase
        get() = onUserContextUpdateUseCase
        set(value) { onUserContextUpdateUseCase = value }
    var networkStateMonitor: OnUserConnectivityModeUpdateUseCase
        get() = onUserConnectivityModeUpdateUseCase
        set(value) { onUserConnectivityModeUpdateUseCase = value }
    var analyticsTracker: LoginAnalytics
        get() = sendScreenOpenedAnalyticsUseCase.analytics
        set(value) { sendScreenOpenedAnalyticsUseCase = SendScreenOpenedAnalyticsUseCase(value) }
    var coroutineDispatchers: UIStateManager
        get() = uiStateManager
        set(value) { uiStateManager = value }
    var userConfirmationUseCase: PlayAndGoToDetailMixin
        get() = playAndGoToDetailMixin
        set(value) { playAndGoToDetailMixin = value }
    var messageQueue: OnPlayRequestUseCase
        get() = onPlayRequestUseCase
        set(value) { onPlayRequestUseCase = value }

    /** Reports the screen's failures to the crash log. */
    lateinit var errorReporter: ErrorReporter

    // The screen's fragment sets the use cases above under these names.
    var getShowUseCase: ShowsUseCases
        get() = showsUseCases
        set(value) { showsUseCases = value }
    var followShowUseCase: EpisodeLookupUseCase
        get() = getEpisodeBySlug
        set(value) { getEpisodeBySlug = value }
    var channelsUseCase: FollowedStateUseCase
        get() = followedStateUseCase
        set(value) { followedStateUseCase = value }
    var eventsUseCase: ShowEpisodesUseCase
        get() = episodeListUseCase
        set(value) { episodeListUseCase = value }
    var unfollowShowUseCase: EpisodeLookupUseCase
        get() = episodeQueryUseCase
        set(value) { episodeQueryUseCase = value }
    var playbackController: TransportGateway
        get() = radioPlayerUseCase
        set(value) { radioPlayerUseCase = value }
    var playbackStateTracker: OnPlayingEpisodeUpdateUseCase
        get() = onPlayingEpisodeUpdateUseCase
        set(value) { onPlayingEpisodeUpdateUseCase = value }
    var episodePlayer: GetCurrentlyPlayingEpisodeUseCase
        get() = getCurrentlyPlayingEpisodeUseCase
        set(value) { getCurrentlyPlayingEpisodeUseCase = value }
    var belleTixUseCase: BelleTixUseCases
        get() = onBelleTixUpdateUseCase
        set(value) { onBelleTixUpdateUseCase = value }
    var showShareUseCase: TrackPlayerInfoObserver
        get() = onPlayerStatusUpdateUseCase
        set(value) { onPlayerStatusUpdateUseCase = value }
    var shareLauncher: ShareLauncher
        get() = showAnalyticsUseCase
        set(value) { showAnalyticsUseCase = value }

    /**
     * Loads the show under [slug]; until it has loaded the header shows the [title] and [artistsTagline] that
     * the screen was opened with, if any. Once loaded, player changes, the playing episode and the followed shows
     * refresh the header and the episodes. Loading starts once: later calls (a recreated view) keep the first load.
     */
    fun loadShow(slug: String, title: String?, artistsTagline: String?, navigation: RadioShowDetailsNavigation) {
        if (loadJob != null) return
        this.navigation = navigation
        showSlug = slug
        // The placeholder fills only title and tagline, with every other header field null, and
        // never overwrites a header that already exists.
        if (title != null && mutableShowState.value == null) {
            mutableShowState.value = HeaderBannerInfo(title, artistsTagline, null, null, null, null, null)
        }
        loadJob = viewModelScope.launch {
            // When the show is not found, the coroutine ends here and no listeners are registered,
            // so onCleared only removes listeners that were never added.
            loadShowRobustly { showsUseCases.repository.showRepositoryDataSource.getShowBySlug(slug) } ?: return@launch
            onPlayerStatusUpdateUseCase.addListener(playerStatusListener)
            onPlayingEpisodeUpdateUseCase.listeners.add(playingEpisodeListener)
            ShowEpisodesLoader(this@RadioShowDetailsViewModel).observeBelleTix()
        }
    }

    /** Opens the show's channel (the header's channel button). */
    fun navigateToChannelDetails() {
        if (!::show.isInitialized) return
        viewModelScope.launch { ShowEpisodesLoader(this@RadioShowDetailsViewModel).checkChannelAndUpdate() }
    }

    /** Follows the show, or unfollows it when followed; the header changes once the server has agreed. */
    fun toggleFollow() {
        if (!::show.isInitialized) return
        // A missing or false follow state means the action follows. For example, isFollowing ==
        // true gives follow = false, an unfollow.
        val follow = mutableEventState.value?.isFollowing != true
        viewModelScope.launch {
            // The known new value is passed on, so updateShowState skips re-reading the followed
            // state.
            if (onBelleTixUpdateUseCase.setFollowed(show, follow)) updateShowState(follow)
        }
    }

    fun shareShow() {
        if (!::show.isInitialized) return
        showAnalyticsUseCase.shareShow(show)
    }

    /** While the show is on air: plays its channel live, or stops it when it already plays. */
    fun togglePlaybackOfAiringShow() {
        if (!::show.isInitialized) return
        // A show without a channel makes this a no-op.
        val channel = show.firstChannel() ?: return
        viewModelScope.launch {
            // Decides from the header's isPlaying: only true stops; false or null starts the
            // channel.
            if (mutableShowState.value?.isPlaying == true) radioPlayerUseCase.stopWithFadeOut()
            else radioPlayerUseCase.resolveTransport(channel)
            // Passing null makes updateShowState re-read the followed state.
            updateShowState(null)
        }
    }

    /** Plays the episode, or stops it when it is the one playing. */
    fun togglePlayEpisode(episode: EpisodeInfo) {
        viewModelScope.launch {
            // Relies on EpisodeInfo.isPlaying as the list last showed it, then rebuilds the list
            // so the flags follow the new playback.
            if (episode.isPlaying) radioPlayerUseCase.stopWithFadeOut()
            else radioPlayerUseCase.resolveTransport(ResolvedShowEpisodeContent(episode.show, episode.episode))
            refreshEpisodes()
        }
    }

    /** The next page of episodes (the list's load-more). */
    fun loadEpisodes() {
        if (!::show.isInitialized) return
        viewModelScope.launch { ShowEpisodesLoader(this@RadioShowDetailsViewModel).loadEpisodes() }
    }

    suspend fun loadShowRobustly(newShowRequest: suspend () -> Result<Show?>): Show? {
        logger.info("loadShowRobustly - showSlug: $showSlug, episodeSlug: $episodeSlug")
        // Keeps retrying until the request no longer fails
        var result = newShowRequest()
        // Each failed attempt logs and emits UNABLE_TO_LOAD_SHOW, then waits a growing interval
        // before calling again. There is no attempt limit.
        var retryDelayMs = 1_000L
        while (result is Failure) {
            logger.errorWithThrowable("Failed to load show", result.throwable)
            mutableErrorState.value = LogBufferWriter.UNABLE_TO_LOAD_SHOW
            mutableErrorState.value = null
            delay(retryDelayMs)
            // Starting from 1 s, successive waits are 1, 2, 4, 8 and 16 s, then 30 s for every
            // later attempt.
            retryDelayMs = (retryDelayMs * 2).coerceAtMost(30_000L)
            result = newShowRequest()
        }

        // The loop exits only on a non-Failure, so null here means the request succeeded but found
        // no show.
        val newShow = result.getOrNull()
        if (newShow == null) {
            mutableErrorState.value = LogBufferWriter.SHOW_NOT_FOUND
            mutableErrorState.value = null
            return null
        }


        // Must be set before updateShowState and refreshEpisodes, which both read `show`.
        show = newShow

        updateShowState(null)

        // Runs in its own coroutine, so the episode-by-slug step and the return do not wait for
        // the episode list; the list appears when that fetch finishes.
        viewModelScope.launch {
            episodes = episodeListUseCase.getEpisodes(newShow)
            refreshEpisodes()
        }

        episodeSlug?.let { slug ->
            logger.info("about to load episode by slug")
            val episodeResult = getEpisodeBySlug.repository.showRepositoryDataSource.getEpisodeBySlug(newShow.slug, slug)
            // A failed episode lookup only reports the error; the loaded show is still returned
            // below.
            if (episodeResult is Failure) {
                logger.errorWithThrowable(
                    "Unable to load episode by slug '${newShow.slug}/${slug}'",
                    episodeResult.throwable
                )
                mutableErrorState.value = LogBufferWriter.UNABLE_TO_LOAD_EPISODE
                mutableErrorState.value = null
            }
            if (episodeResult is Success<*>) {
                val episode = episodeResult.value as Episode?
                logger.info("episode: $episode")


                if (episode == null) {
                    logger.info("no episode found")
                    mutableErrorState.value = LogBufferWriter.EPISODE_NOT_FOUND
                    mutableErrorState.value = null
                    return newShow
                }

                // A player in any state other than IDLE counts as active.
                val isActive = (getCurrentlyPlayingEpisodeUseCase.player as PlaybackManager)
                    .playbackState.value != PlaybackState.IDLE
                // Null when the player is idle or the current content is not a show episode.
                val playingEpisode = ((getCurrentlyPlayingEpisodeUseCase.contentSource as CacheAvailabilityChecker)
                    .getCurrentInfo() as? ResolvedShowEpisodeContent)
                    ?.episode
                    ?.takeIf { isActive }

                // Only start the requested episode when it is not already the one playing
                if (playingEpisode?.firstTrackId() != episode.firstTrackId()) {
                    // Launched separately, so starting playback does not delay returning the show.
                    viewModelScope.launch {
                        radioPlayerUseCase.resolveTransport(ResolvedShowEpisodeContent(newShow, episode))
                    }
                }
            }
        }

        return newShow
    }

    suspend fun updateShowState(isFollowingEvent: Boolean? = null) {
        // A null answer from isFollowed counts as not followed.
        val isFollowingEvent = isFollowingEvent ?: (followedStateUseCase.isFollowed(show) == true)
        val shw = show

        val event = shw.upcomingEvent
        // Three-valued: null when there is no upcoming event or it is not active; otherwise
        // isReady for the first channel, or false when the show has no channel.
        val isLive = event?.takeIf { isCurrentlyAiringUseCase.isUpcomingEventActive(event) }
            ?.let {
                shw.firstChannel()?.let { ch ->
                    playerContentUseCase.isReady(ch)
                } ?: false
            }

        // The next start time is shown in the device's default time zone in short time style, and
        // the image is the first ArtworkSize.preferred entry present in the show's images.
        mutableShowState.value =
            HeaderBannerInfo(
                title = shw.name,
                artist = shw.artistsTagline,
                periodicality = shw.humanReadableSchedule?.joinToString(", "),
                time = shw.nextStartAt?.withZone(DateTimeZone.getDefault())
                    ?.toString(DateTimeFormat.shortTime()),
                channel = shw.firstChannel(),
                imageTemplate = ArtworkSize.preferred.firstNotNullOfOrNull { shw.images?.get(it.key) },
                isPlaying = isLive,
                followed = isFollowingEvent
            )

        mutableEventState.value = HeaderInfo(isFollowingEvent, show.descriptionHtml)
    }

    /**
     * Rebuilds the whole list from `episodes`, keeping only episodes whose first track
     * AccountLayoutUtils.isPlayable accepts; an episode with no tracks passes null to it.
     * allItemsLoaded carries over from the previous state and is false the first time.
     */
    fun refreshEpisodes() {
        if (!::show.isInitialized) return
        mutableEpisodesState.value =
            PreviousItems(
                ArrayList(episodes
                    .filter { AccountLayoutUtils.isPlayable(it.tracks.firstOrNull()) }
                    .map {
                        // Each item is checked for readiness as show plus episode content at the
                        // moment of rebuilding, so a list built earlier is not updated until
                        // refreshEpisodes runs again.
                        val isPlayable = playerContentUseCase.isReady(ResolvedShowEpisodeContent(show, it))

                        SelectionHelper.toEpisodeItem(
                            it,
                            show,
                            isPlayable
                        )
                    }),
                mutableEpisodesState.value?.allItemsLoaded ?: false
            )
    }

    override fun onCleared() {
        // Cancelling the load first stops it from registering listeners after they have been
        // removed below.
        loadJob?.cancel()
        onPlayingEpisodeUpdateUseCase.listeners.remove(playingEpisodeListener)
        onPlayerStatusUpdateUseCase.removeListener(playerStatusListener)
        super.onCleared()
    }

    enum class LoadState {
        NOT_LOADED, LOADED_LIVE, FINISHED
    }
}
