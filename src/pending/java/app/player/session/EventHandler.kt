/*
 * Routes values from several unrelated flows to the object that owns each flow, with kind choosing
 * the owner's expected type and what the value does there. Each branch casts owner and value to
 * fixed types, so a mismatched pairing throws a ClassCastException at the first emission. Most
 * branches either push a derived value into a state holder or start and stop jobs. Kind 0 waits
 * for the player to be ready before it dispatches the current track, and kind 10 may suspend on a
 * database delete. Any kind not matched above 12 falls through to the external media mode branch.
 */
package app.player.session

import android.os.Build
import android.view.View
import androidx.lifecycle.viewModelScope
import audio.ProgressHolder
import auth.Authenticated
import app.user.UnauthenticatedUser
import app.user.UserContextBase
import app.offline.cleanup.BufferPercentageState
import app.offline.cleanup.BufferedPlayability
import app.offline.cleanup.DisabledBuffer
import common.ListComposables
import common.Trio
import app.connectivity2.NoInternetMode
import content.ContentUpdater
import playback.ExternalMediaMode
import playback.MediaInfoMonitor
import following.PlaylistState
import kotlin.math.max
import kotlinx.coroutines.CoroutineDispatcher
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.filterNotNull
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import app.library.LibraryViewModel
import app.library.TagList
import library.TagsUnavailable
import login.LoginHandler
import logout.LogoutHandler
import app.channel.state.Track
import app.player4.OfflinePlayState
import app.player4.PlayerViewModel
import org.joda.time.Duration
import app.paywall.PaywallViewModel
import player.PlayerViewModelBase
import app.playlists.Playlist
import app.settings.ExternalMediaPreferencesViewModel
import app.fetch.RegistrationPromptManager
import registration.RegistrationRequirement
import reporting.PendingEventDao
import reporting.PerformanceReportingManager
import request.TrackEvent
import screen.Api34Helper
import screen.ScreenHolder
import search.SearchFailure
import search.SearchResult
import search.SearchSuccess
import selection.SelectionHolder
import session.ListeningSwitch
import store.DataSource
import timer.PlaybackTimer
import tracks.ViewModelWithTracks
import updates.ContentEvent
import wrappers.MonitorHolder

// Collects values for several unrelated flows; kind selects the owner type and the handling.
class EventHandler(val owner: Any, val kind: Int) : FlowCollector<Any?>
{
    /**
     * Suspends until isReady yields true and then until trackState holds a non-null value, and
     * only then dispatches a TrackEvent for that track. If either flow never gets there, the call
     * never returns.
     */
    suspend fun syncSourceState(enabled: Boolean)
    {
        val player = owner as ModernTrackPlayer
        player.isReady.first { it }
        // filterNotNull skips null track states, so nothing is dispatched before a track exists.
        // The cast throws if the state holds anything other than a Track.
        val track = player.trackState.filterNotNull().first() as Track
        player.dispatch(TrackEvent(track))
    }

    override suspend fun emit(value: Any?)
    {
        when (kind)
        {
            // The branch returns only after syncSourceState finishes, so the flow feeding this
            // collector stays suspended until the track has been dispatched.
            0 -> return syncSourceState(value as Boolean)
            1 ->
            {
                val isOpen = value as Boolean
                with(owner as PlayerViewModelBase) {
                    // The flag is stored before publishUiState runs, so a publish that reads it
                    // sees the new value.
                    isDrawerOpen.k(isOpen)
                    publishUiState()
                }
                return Unit
            }
            2 ->
            {
                val candidate = value as List<Playlist>
                with(owner as ViewModelWithTracks) {
                    val activeId = (isPlaylistActive.value as Playlist?)?.id
                    // The playlist counts as followed only when an active playlist exists and its
                    // id appears in the emitted list. For example, active id 7 with list ids [3,
                    // 7] gives true, and no active playlist gives false.
                    val inCollection = activeId != null && candidate.any { it.id == activeId }
                    // If isPlaylistSelected currently holds null, the safe call yields null and
                    // null is written back.
                    isPlaylistSelected.k((isPlaylistSelected.value as PlaylistState?)?.copy(isFollowed = inCollection))
                    return Unit
                }
            }
            3 ->
            {
                val result = value as SearchResult<*>
                with(owner as LibraryViewModel) {
                    // A success becomes a TagList of its data, and a failure becomes
                    // TagsUnavailable. The when is used as an expression with no else, so it
                    // compiles only because these two cases cover SearchResult.
                    selectedTag.k(
                        when (result)
                        {
                            is SearchSuccess<*> -> TagList(result.data as List<*>)
                            is SearchFailure -> TagsUnavailable
                        }
                    )
                    return Unit
                }
            }
            4 ->
            {
                with(owner as ListeningSwitch) {
                    // True starts listening and false tears down. The monitor is reached through
                    // starter in the true case and through the first component of cleanup in the
                    // false case.
                    if (value as Boolean)
                    {
                        val monitor = (starter as MonitorHolder).target as MediaInfoMonitor
                        val scope = monitor.scope
                        // The isListening guard keeps repeated true values from launching
                        // duplicate jobs or registering the listeners twice.
                        if (!monitor.isListening)
                        {
                            monitor.logger.info("startListening")
                            monitor.isListening = true
                            monitor.infoJob = scope.launch { monitor.collectInfo() }
                            monitor.stateJob = scope.launch { monitor.collectState() }
                            val sources = monitor.sources
                            sources.playbackEvents.register(monitor.playbackListener)
                            sources.metadataEvents.register(monitor.metadataListener)
                            sources.sessionEvents.register(monitor.sessionListener)
                        }
                    }
                    else
                    {
                        // Teardown stops listening only if the monitor is active. After that it
                        // clears the current info, the selection and the timer, and those clearing
                        // steps run even when the monitor was not listening.
                        val components = cleanup as Trio
                        val monitor = components.first as MediaInfoMonitor
                        val logger = monitor.logger
                        logger.info("clear")
                        if (monitor.isListening)
                        {
                            logger.info("stopListening")
                            monitor.isListening = false
                            // Both jobs are cancelled and nulled, so a later start launches fresh
                            // ones.
                            monitor.infoJob?.cancel()
                            monitor.infoJob = null
                            monitor.stateJob?.cancel()
                            monitor.stateJob = null
                            val sources = monitor.sources
                            // These unregister the same three listeners that the start branch
                            // registers, on the same three event sources.
                            sources.playbackEvents.unregister(monitor.playbackListener)
                            sources.metadataEvents.unregister(monitor.metadataListener)
                            sources.sessionEvents.unregister(monitor.sessionListener)
                        }
                        monitor.currentInfo.set(null)
                        val selection = components.second as SelectionHolder
                        selection.current = null
                        selection.select(null)
                        val timer = components.third as PlaybackTimer
                        // Any duration listener is told the duration is zero before the timer job
                        // is cancelled.
                        timer.durationListener?.invoke(Duration.ZERO)
                        timer.job?.cancel()
                    }
                    return Unit
                }
            }
            5 ->
            {
                val context = value as UserContextBase
                with(owner as ListComposables) {
                    when (context)
                    {
                        is Authenticated -> (authenticatedHandler as LoginHandler).onLogin(context)
                        UnauthenticatedUser -> (signedOutHandler as LogoutHandler).onLogout()
                    }
                    return Unit
                }
            }
            6 ->
            {
                with(owner as ScreenHolder) {
                    // Api34Helper.update runs only on API level 34 (UPSIDE_DOWN_CAKE) or newer.
                    // Older devices do nothing in this branch.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.UPSIDE_DOWN_CAKE)
                    {
                        Api34Helper.update(host(), view as View)
                    }
                    return Unit
                }
            }
            7 ->
            {
                // Any Number is accepted and converted to Float. For example, an Int 42 becomes
                // 42.0f.
                val level = (value as Number).toFloat()
                with(owner as ProgressHolder)
                {
                    this.progress.update(level)
                    return Unit
                }
            }
            8 ->
            {
                with(owner as RegistrationPromptManager) {
                    logger.debug("premium activation detected - should show required registration prompt")
                    // Every emission shows the prompt with REQUIRED, whatever the emitted value
                    // is.
                    showPrompt(RegistrationRequirement.REQUIRED)
                    return Unit
                }
            }
            9 ->
            {
                val event = value
                with(owner as PaywallViewModel) {
                    // A retry happens only when a retry handler exists and the event is
                    // NoInternetMode. Any other event, or a null handler, does nothing.
                    retryHandler?.let { if (event is NoInternetMode) it.retry(it.target) }
                    return Unit
                }
            }
            10 ->
            {
                val context = value as UserContextBase
                with(owner as PerformanceReportingManager)
                {
                    val logger = logger
                    if (context is Authenticated)
                    {
                        logger.info("Starting pending event submission job.")
                        // The check isActive != true also covers a null job. A new job starts when
                        // none exists or when the previous one has finished or been cancelled, and
                        // an active job is left running.
                        if (submissionJob?.isActive != true)
                        {
                            submissionJob = scope.launch { submitPendingReports() }
                        }
                        else
                        {
                            logger.info("Job already running, not starting another.")
                        }
                    }
                    else
                    {
                        logger.info("Stop pending event submission job.")
                        // On sign-out the submission job is cancelled and every pending event row
                        // is deleted. The delete runs on the dispatcher held as the data source's
                        // second component, and it suspends this collector until it completes.
                        submissionJob?.cancel()
                        val components = (repository.delegate as DataSource).components as Trio
                        withContext(components.second as CoroutineDispatcher) {
                            (components.first as PendingEventDao).deleteAll()
                        }
                    }
                    return Unit
                }
            }
            11 ->
            {
                val playability = value as BufferedPlayability
                with(owner as PlayerViewModel) {
                    if (playability is BufferPercentageState)
                    {
                        bufferingStatus = playability
                        // maxProgress only grows, and a null value counts as 0. For example, with
                        // maxProgress 40 and a new percentage of 25 it stays 40.
                        maxProgress = max(maxProgress ?: 0, playability.percentage())
                    }
                    // The play state is rebuilt only if it currently holds an OfflinePlayState.
                    // Any other value is left untouched.
                    val playEvent = { state: OfflinePlayState ->
                        this.updatePlaybackStatus(state, playability)
                    }
                    (playState.value as? OfflinePlayState)
                        ?.let { playState.k(playEvent(it)) }
                    // The earlier caching job is cancelled on every emission, and a new one starts
                    // only for DisabledBuffer, so at most one caching job from this handler is
                    // running.
                    cacheJob?.cancel()
                    if (playability is DisabledBuffer)
                    {
                        cacheJob = viewModelScope.launch { startTrackCaching() }
                    }
                    return Unit
                }
            }
            12 ->
            {
                val event = value as ContentEvent
                (owner as ContentUpdater).handle(event)
                return Unit
            }
            else ->
            {
                // This branch receives every kind not listed above, including negative values.
                val mode = value as ExternalMediaMode
                with(owner as ExternalMediaPreferencesViewModel)
                {
                    mediaMode.k(mode)
                    return Unit
                }
            }
        }
    }
}
