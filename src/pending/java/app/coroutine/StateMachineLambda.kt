/*
 * Runs about thirty unrelated suspend tasks through one callable class: queue refills, curator and
 * playlist paging, scroll and drag handling, feedback submission, cast start-up and remote calls.
 * Each instance keeps an integer kind, a captured value and an optional receiver, and invoke
 * switches on the kind, casting those two values to whatever that branch needs. Some branches also
 * use the invocation argument, which is then the caller's coroutine scope, producer scope or store
 * session. Kinds 3 and 4 work in sequence: the details load launches the first page load of
 * playlists, and both share the paging fields of the same view model.
 */
package app.coroutine

import androidx.lifecycle.viewModelScope
import androidx.compose.runtime.snapshots.SnapshotStateList
import kotlinx.coroutines.delay
import app.artwork.ResolvedContent
import app.artwork.ResolvedPlaylistContent
import app.artwork.ResolvedRadioContent
import app.artwork.ResolvedShowEpisodeContent
import app.browse.items.CuratorDetailViewModel
import app.browse.items.CuratorError
import app.browse.items.DetailsLoaded
import app.browse.items.Empty
import app.browse.items.Loading
import app.browse.items.LoadingMore
import app.browse.items.PlaylistItem
import app.browse.items.PlaylistsPageLoaded
import cast.CastRemotePlayer
import app.cast.CastRemotePlayerTask
import app.channel.state.ShowEpisode
import app.context.ContextRequest
import app.data.StoreSession
import app.data.tasks.StoreLambda
import app.feedback.FeedbackResponse
import app.feedback.FeedbackViewModel
import app.feedback.ReviewResponse
import app.format.Formatter
import app.lambdas.CallbackLambda
import app.lambdas.DragBlockLambda
import app.lambdas.RemoteCallLambda
import app.model.LogFileItem
import app.log.LogFilesState
import app.model.LogFilesViewModel
import app.model2.Episode
import app.model2.Show
import app.navigation.controller.NavigationController
import app.navigation.impl.AppNavigator
import app.network.RequestExecutor
import app.network.priority.NetworkPriority
import app.playlists.Curator
import app.playlists.Playlist
import app.queue.QueueRequest
import app.remote.CuratorRemoteSource
import app.account.MemberSessionRemoteSource
import app.main.UserContextViewModel
import app.schedule.RenleRexViewModel2
import app.episodes.RadioShowDetailsViewModel
import app.shows.RenleRexViewModel
import app.time.DateConversions
import playback.TransportController
import app.ui.animation.FloatAnimation
import app.ui.animation.MotionSpec
import app.ui.drag.DragState
import app.ui.interaction.InteractionHandler
import app.ui.motion.AnimatedOffset
import app.ui.mutation.MutateLambda
import app.ui.mutation.MutationPriority
import app.ui.press.InteractionEmitter
import app.ui.scroll.MouseWheelScroller
import app.ui.scroll.ScrollController
import app.ui.scroll.ScrollStopEvent
import app.ui.scroll.ScrollTask
import app.ui.scroll.ScrollTaskLambda
import app.ui.scroll.ScrollableNode
import app.ui.scroll.WheelScrollDefaults
import app.ui.scroll.WheelScrollEvent
import app.ui.sheet.SheetController
import app.ui.state.MutableStateImpl
import app.ui.unit.ScreenDensity
import app.ui.unit.VelocityMath
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.NonCancellable
import kotlinx.coroutines.awaitCancellation
import kotlinx.coroutines.channels.ProducerScope
import kotlinx.coroutines.channels.ReceiveChannel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.SharedFlow
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.joda.time.LocalDateTime
import app.resolve.Failure

/**
 * Several suspend blocks sharing one class: [kind] selects the block, [captured] is the value the
 * block was created with and [receiver] the optional second value. Blocks that run on the caller's
 * scope get it as the invocation argument.
 */
@Suppress("UNCHECKED_CAST")
class StateMachineLambda(
    private val kind: Int,
    private val captured: Any?,
    private val receiver: Any? = null,
) : suspend (Any?) -> Any? {

    /**
     * Takes the same three values as the primary constructor in reverse order, so callers can put
     * the receiver first.
     */
    constructor(receiver: Any?, captured: Any?, kind: Int) : this(kind, captured, receiver)

    /**
     * Builds kind 2, which refills the manager's queue with the given request.
     */
    constructor(manager: OfflineQueueManager, request: QueueRequest) : this(2, manager, request)

    /**
     * Builds kind 23, with the block as the captured value and the drag state as the receiver.
     */
    constructor(dragState: DragState, block: DragBlockLambda) : this(23, block, dragState)

    /**
     * Any kind outside 0 to 28 falls into the final branch, which plays an episode. Only kinds 5,
     * 6, 7, 9, 10, 16, 19 and 24 read the input; the rest ignore it. Most branches return Unit,
     * but kinds 1, 9, 16, 19, 22 and 25 to 27 return whatever their last call yields.
     */
    override suspend fun invoke(input: Any?): Any? =
        when (kind) {
            // Collects every update of the offline queue and hands each one to the kind 0
            // collector bound to the producer held in the receiver.
            0 -> {
                val producer = receiver as TracksProducer
                (captured as OfflineQueueManager).offlineTracksRepository.queueUpdates
                    .collect(ChannelCollectLambda(producer, 0))
                Unit
            }
            // Chooses the producer from the runtime type of the resolved content. A subtype other
            // than the three listed matches no branch, so nothing is produced.
            1 -> {
                val manager = captured as OfflineQueueManager
                val repository = manager.offlineTracksRepository
                when (val content = receiver as ResolvedContent) {
                    is ResolvedRadioContent -> {
                        manager.radioTracksProducer.produce(content, repository)
                    }
                    is ResolvedPlaylistContent -> {
                        manager.playlistTracksProducer.produce(content, repository)
                    }
                    is ResolvedShowEpisodeContent -> {
                        manager.showEpisodeTracksProducer.produce(content, repository)
                    }
                }
            }
            2 -> {
                (captured as OfflineQueueManager).offlineTracksRepository.replenishQueue(receiver as QueueRequest)
                Unit
            }
            // The captured string is the key passed to the curator lookup. The loading state is
            // set before the first request, so the screen shows progress during any retries.
            3 -> {
                val viewModel = receiver as CuratorDetailViewModel
                val playlistsLoadingState = viewModel.playlistsLoadingState
                playlistsLoadingState.k(Loading)
                // A failed request is logged, reported and then, after a pause, requested again.
                while (true) {
                    // A failure is followed by a one-second pause and another request, so with a
                    // failing network this loop keeps retrying until the coroutine is cancelled.
                    val result = viewModel.getCuratorUseCase.fetchCurator(captured as String)
                    if (result is Failure) {
                        viewModel.logger.e("Failed to load curator", result.throwable)
                        viewModel.loadState.k(CuratorError.UNABLE_TO_LOAD_CURATOR)
                        delay(1_000L)
                    }
                    if (result !is Failure) {
                        val curator = result.getOrNull() as Curator?
                        if (curator == null) {
                            playlistsLoadingState.k(Empty)
                            ((viewModel.getNavigator() as AppNavigator).navController as NavigationController).navigateUp()
                            break
                        }
                        // The curator must be stored before buildItems runs and before kind 4
                        // starts, because kind 4 returns at once when no curator is set.
                        viewModel.curator = curator
                        val items = CuratorDetailViewModel.buildItems(viewModel)
                        playlistsLoadingState.k(DetailsLoaded(curator, items))
                        // The page load is launched in the view model's scope rather than awaited,
                        // so this branch finishes as soon as the details are published.
                        viewModel.viewModelScope.launch {
                            StateMachineLambda(4, viewModel).invoke(this)
                        }
                        break
                    }
                }

                Unit
            }
            // Loads the next page of the curator's playlists. It needs the curator stored by kind
            // 3, and it does nothing once a previous empty page has cleared hasMore.
            4 -> {
                val viewModel = captured as CuratorDetailViewModel
                val playlistsLoadingState = viewModel.playlistsLoadingState
                val curator = viewModel.curator ?: return Unit
                if (!viewModel.hasMore) return Unit
                // The page number is raised once, before the loop, so every retry asks for the
                // same page. Starting from 0, the first call requests page 1.
                viewModel.pageNumber++
                viewModel.loadingPlaylists = true
                // Shows the items already loaded while the next page is fetched.
                playlistsLoadingState.k(LoadingMore(CuratorDetailViewModel.buildItems(viewModel)))
                // Requested again, after a pause, until a page of playlists arrives.
                while (true) {
                    val result = viewModel.getCuratorPlaylistsUseCase.getPlaylists(curator.slug, viewModel.pageNumber)
                    if (result is Failure) {
                        viewModel.logger.e("Failed to load playlists for curator " + curator.slug, result.throwable)
                        viewModel.loadState.k(CuratorError.UNABLE_TO_LOAD_PLAYLISTS)
                        delay(1_000L)
                    }
                    if (result !is Failure) {
                        val playlists = result.getOrNull() as List<Playlist>?
                        if (playlists != null) {
                            // An empty page is the end marker: it clears hasMore and the state is
                            // still published, so the indicator stops, but later calls return
                            // early.
                            if (playlists.isEmpty()) {
                                viewModel.hasMore = false
                            }
                            // New playlists are appended after the existing items, keeping the
                            // order in which pages arrive.
                            viewModel.items.addAll(playlists.map { PlaylistItem(it) })
                            viewModel.loadingPlaylists = false
                            playlistsLoadingState.k(PlaylistsPageLoaded(CuratorDetailViewModel.buildItems(viewModel)))
                            break
                        }
                    }
                }

                Unit
            }
            // Builds a j0_2 from the runner's a field and the calling scope's context, runs the
            // runner's b block with it, and then calls the runner's d callback. The callback is
            // reached only if the block returns normally.
            5 -> {
                val runner = captured as androidx.lifecycle.b_2
                val scope = input as CoroutineScope
                val liveDataScope = androidx.lifecycle.j0_2(runner.a as androidx.lifecycle.h_2, scope.coroutineContext)
                (runner.b as StateMachineLambda).invoke(liveDataScope)
                (runner.d as CallbackLambda).invoke()
                Unit
            }
            // Runs the kind 1 scoped block with a new observer on the main dispatcher, then
            // suspends until the producer is cancelled.
            6 -> {
                val liveData = captured as androidx.lifecycle.m0_2
                val producer = input as ProducerScope<Any?>
                val observer = androidx.lifecycle.m_2(producer, 0)
                try {
                    withContext(Dispatchers.Main.immediate, ScopedBlockLambda(liveData, observer, null, 1))
                    awaitCancellation()
                } finally {
                    // NonCancellable lets the kind 2 block run with the same observer even though
                    // the coroutine is already cancelled at this point.
                    withContext(
                        Dispatchers.Main.immediate + NonCancellable,
                        ScopedBlockLambda(liveData, observer, null, 2)
                    )
                }
            }
            // Collects the captured flow and passes each value to an n_2 built around the given
            // scope.
            7 -> {
                val liveDataScope = input as androidx.lifecycle.j0_2
                (captured as Flow<Any?>).collect(androidx.lifecycle.n_2(liveDataScope))
                Unit
            }
            // Calls m on the scope's a field and then k with the captured value, in that order.
            8 -> {
                val liveDataScope = receiver as androidx.lifecycle.j0_2
                liveDataScope.a.m()
                liveDataScope.a.k(captured)
                Unit
            }
            // The scroll task runs only while this branch waits for one wheel event. The finally
            // block cancels it whether receive returns an event, throws or is cancelled, and the
            // received event is the result.
            9 -> {
                val job = (input as CoroutineScope).launch(block = ScrollTaskLambda(2, 0, null))
                try {
                    (captured as ReceiveChannel<WheelScrollEvent>).receive()
                } finally {
                    job.cancel()
                }
            }
            // Handles wheel events one at a time until the scope is no longer active. Threshold
            // and step size are converted to pixels on every event, so a density change takes
            // effect at the next event.
            10 -> {
                val scroller = captured as MouseWheelScroller
                val scope = input as CoroutineScope
                try {
                    while (scope.isActive) {
                        val event = (scroller.channel as ReceiveChannel<WheelScrollEvent>).receive()
                        val threshold = (scroller.density as ScreenDensity).toPx(WheelScrollDefaults.threshold)
                        val stepSize = (scroller.density as ScreenDensity).toPx(WheelScrollDefaults.stepSize)
                        MouseWheelScroller.dispatchScroll(
                            scroller,
                            scroller.scrollController as ScrollController,
                            event,
                            threshold,
                            stepSize
                        )
                    }
                } finally {
                    // Clears the scroller's record of its receiving job whenever the loop ends,
                    // including by cancellation or an exception from receive.
                    scroller.receivingJob = null
                }
                Unit
            }
            // Runs the captured block as a scroll with user-input priority on the receiver's
            // controller.
            11 -> {
                (receiver as ScrollController).scroll(MutationPriority.UserInput, captured as suspend (Any?) -> Unit)
                Unit
            }
            // The event's velocity is passed to VelocityMath.scale with -1.0f when the event is
            // reversed and 1.0f otherwise, and the result is handed to the node's controller as
            // the stop velocity.
            12 -> {
                val event = receiver as ScrollStopEvent
                val sign = if (event.reverse) -1.0f else 1.0f
                val velocity = VelocityMath.scale(sign, event.velocity)
                (captured as ScrollableNode).scrollController.onScrollStopped(velocity, false)
                Unit
            }
            // join also returns when the job is cancelled, so the scroll task is completed however
            // the job ends.
            13 -> {
                (receiver as Job).join()
                (captured as ScrollTask).complete()
                Unit
            }
            // Emits null to the message state first, so any earlier message is cleared before the
            // feedback request runs.
            14 -> {
                val viewModel = receiver as FeedbackViewModel
                viewModel.messageState.emit(null)
                viewModel.repository.submit(captured as FeedbackResponse)
                Unit
            }
            // Same order as kind 14, but sends a review response instead.
            15 -> {
                val viewModel = receiver as FeedbackViewModel
                viewModel.messageState.emit(null)
                viewModel.repository.submitReview(captured as ReviewResponse)
                Unit
            }
            // Collects the handler's interactions with a kind 1 collector that also holds the
            // calling scope. A SharedFlow collection never completes normally, so this runs until
            // cancelled.
            16 -> {
                val scope = input as CoroutineScope
                val handler = captured as InteractionHandler
                (handler.interactionSource.interactions as SharedFlow<Any?>)
                    .collect(ScopedCollector(1, handler, scope))
            }
            // Animates the receiver's offset to 0f with the captured motion spec.
            17 -> {
                val animation = (receiver as AnimatedOffset).animation as FloatAnimation
                FloatAnimation.animateTo(animation, 0.0f, captured as MotionSpec, null, 12)
                Unit
            }
            // Asks the animator to move by the negative of its current offset: at offset 120f it
            // is called with -120f. Visibility is cleared and the callback is run only after that
            // suspend call returns.
            18 -> {
                val sheet = receiver as SheetController
                val offsetAnimator = sheet.offsetAnimator
                offsetAnimator.animateBy(0.0f - offsetAnimator.offset)
                (sheet.visibility.isVisible as MutableStateImpl).value = false
                (captured as Runnable).run()
                Unit
            }
            // Switches to the store's own dispatcher and runs the kind 5 store block there with
            // the captured list.
            19 -> {
                val session = input as StoreSession
                val store = session.store
                withContext(store.dispatcher, StoreLambda(store, captured as ArrayList<*>, null, 5))
            }
            // Reads the log files, keeps them on the view model and emits one item per file, in
            // the same order, with name, formatted metadata and path. No files gives a state with
            // an empty list.
            20 -> {
                val viewModel = captured as LogFilesViewModel
                viewModel.logFiles = viewModel.getLogFilesUseCase.repository.source.getLogFiles()
                val items = viewModel.logFiles.map { file ->
                    LogFileItem(file.info.name, Formatter.format(file.metadata), file.info.path)
                }
                (viewModel.state as MutableStateFlow<LogFilesState>).emit(LogFilesState(items))
                Unit
            }
            21 -> {
                // Passes the captured show to A on the receiver's followed-state use case.
                val viewModel = receiver as RenleRexViewModel
                viewModel.followedStateUseCase.A(captured as Show)
                Unit
            }
            // Collects the emitter's interactions into the captured snapshot list through a kind 7
            // collector.
            22 -> {
                (receiver as InteractionEmitter).interactions
                    .collect(ChannelCollectLambda(captured as SnapshotStateList<*>, 7))
            }
            // isDragging is set before the mutation and reset in finally, so it becomes false
            // again even when the drag block throws or is cancelled.
            23 -> {
                val dragState = receiver as DragState
                val isDragging = dragState.isDragging
                (isDragging as MutableStateImpl).value = true
                try {
                    coroutineScope(
                        MutateLambda(
                            MutationPriority.UserInput,
                            dragState.mutex,
                            captured as DragBlockLambda,
                            dragState.dragScope,
                            null
                        )
                    )
                } finally {
                    (isDragging as MutableStateImpl).value = false
                }
                Unit
            }
            // Runs the info producer's block on that producer's dispatcher and waits for it to
            // finish before starting the five player tasks, numbered 0 to 4, as separate
            // coroutines in the caller's scope.
            24 -> {
                val player = captured as CastRemotePlayer
                val scope = input as CoroutineScope
                player.logger.d("Init.")
                val infoProducer = player.infoProducer
                withContext(infoProducer.dispatcher, ScopedBlockLambda(infoProducer, null, player))

                scope.launch(block = CastRemotePlayerTask(player, null, 0))
                scope.launch(block = CastRemotePlayerTask(player, null, 1))
                scope.launch(block = CastRemotePlayerTask(player, null, 2))
                scope.launch(block = CastRemotePlayerTask(player, null, 3))
                scope.launch(block = CastRemotePlayerTask(player, null, 4))
                Unit
            }
            // Runs a kind 2 remote call for the captured string through the request executor with
            // no network priority.
            25 -> {
                val source = receiver as CuratorRemoteSource
                RequestExecutor.execute(null, null, RemoteCallLambda(source, captured as String, null, 2), 7)
            }
            // Same executor path as kind 25, but with TINY priority and a kind 4 remote call
            // carrying the context request.
            26 -> {
                val viewModel = receiver as UserContextViewModel
                RequestExecutor.execute(
                    NetworkPriority.TINY,
                    null,
                    RemoteCallLambda(viewModel, captured as ContextRequest, null, 4),
                    6
                )
            }
            // Runs a kind 6 remote call for the captured string on the member session source.
            27 -> {
                val session = receiver as MemberSessionRemoteSource
                RequestExecutor.execute(null, null, RemoteCallLambda(session, captured as String, null, 6), 7)
            }
            // Skips reloading only when a date is already selected and it equals the converted
            // captured date. With no selected date, the date is always set and its events are
            // loaded.
            28 -> {
                val date = captured as LocalDateTime
                val viewModel = receiver as RenleRexViewModel2
                if (viewModel.selectedDate != null && DateConversions.toDate(date) == viewModel.selectedDate) {
                    return Unit
                }
                viewModel.setSelectedDate(date)
                RenleRexViewModel2.loadEventsForDate(viewModel, date)
                Unit
            }
            else -> {
                // Wraps the view model's show and the captured episode in a ShowEpisode and hands
                // it to the transport controller to play.
                val viewModel = receiver as RadioShowDetailsViewModel
                val transportUseCase = viewModel.transportUseCase
                val show = viewModel.show
                val episode = captured as Episode
                (transportUseCase.transportController as TransportController).resolveTransport(
                    ShowEpisode(
                        show,
                        episode
                    )
                )
                Unit
            }
        }
}
