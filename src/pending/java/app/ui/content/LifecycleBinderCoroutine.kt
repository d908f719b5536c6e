/*
 * Runs one of many suspend bodies behind a single function object, chosen by an integer case id
 * fixed at construction, using three captured slots and the receiver passed to invoke. The
 * secondary constructors only decide which argument lands in first, second or extra, and each
 * branch casts those slots to the types it needs. Some branches build further instances, so case 6
 * nests a case-5 body that toggles a drag flag inside a prioritized mutation. The branches cover
 * drag and press gestures, flow collection, replenishing, preference loading and saving, log
 * export, media skipping, followed-channel lookup, bring-into-view queueing, connectivity setup
 * and session service binding. Shared state lives on the passed-in objects, such as the mutexes of
 * the event dispatcher, exporter and connectivity tracker and the drag state's flag.
 */
package app.ui.content

import account.Member
import android.content.Intent
import android.os.Messenger
import android.util.Log
import androidx.compose.material.AnchoredDragFinishedSignal
import androidx.compose.runtime.MutableState
import androidx.compose.runtime.snapshotFlow
import androidx.compose.ui.geometry.Offset
import androidx.compose.ui.geometry.Rect
import androidx.compose.ui.unit.IntSize
import animation.MotionSpec
import auth.SessionMembers
import binding.LifecycleConnection
import com.google.firebase.sessions.SessionLifecycleService
import common.Results
import composition.ContextCollectTask
import composition.FrameClock
import composition.Recomposition
import composition.StateCollector
import composition.StateProducerScope
import connectivity.ConnectivityTracker
import connectivity.TrackerTask
import content.FlowCallback
import content.ReplenishManager
import devtools.DevToolsViewModel
import devtools.OfflineRowFormatter
import events.Event
import events.EventDispatcher
import following.FollowedChannelsRepository
import gestures.Axis
import gestures.BringIntoViewRequest
import gestures.DragLogic
import gestures.DragNode
import gestures.DragState
import gestures.DragStateAdapter
import gestures.PointerDragScope
import gestures.PressScope
import gestures.StateDragScope
import gestures.VelocityEvent
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.EmptyCoroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.coroutineScope
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import layout.LayoutNodeHandle
import library.LibraryViewModel
import library.ScrollHandled
import library.ScrollToTop
import listeners.AppListener
import lists.ListScrolling
import lists.ListState
import mediasession.MediaControlHandler
import modes.ExternalMediaControlMode
import mutation.MutateBlock
import mutation.MutationPriority
import network.NetworkMonitorCallback
import org.joda.time.DateTime
import player.PlaybackSession
import pointer.PointerChange
import app.consent.DataPreferences
import profile.MemberProfile
import queue.Direction
import registry.SubscriberEntry
import relocation.RelocationBounds
import relocation.RelocationNode
import bounds.BoundsSource
import app.resolve.Failure
import app.resolve.Success
import screens.ScreenState
import sessions.LifecycleClientHolder
import sessions.LifecycleServiceBinder
import sessions.LifecycleServiceBinderImpl
import sessions.SessionsStarter
import settings.DataPreferencesViewModel
import settings.SaveState
import shared.LifecycleClient
import subscribers.SubscriberRegistry
import support.ApiRequestTask
import support.ExportTask
import support.SupportLogExporter
import swipe.AnimationListener
import swipe.SwipeNode
import tasks.UseCaseTask
import tracking.MotionTarget
import unit.VelocityMath
import zoom.PanRequest
import java.util.concurrent.CancellationException
import java.util.concurrent.LinkedBlockingDeque

/**
 * Suspend block shared by several call sites; [caseId] selects which body runs
 * on the captured values.
 */
class LifecycleBinderCoroutine private constructor(
    private val caseId: Int,
    private val first: Any?,
    private val second: Any?,
    private val extra: Any?,
) : suspend (Any?) -> Any? {

    /**
     * Stores only extra, leaving first and second null, so the chosen case must read nothing but
     * extra and the receiver, as cases 13, 16 and 18 and the fallback branch do.
     */
    constructor(caseId: Int, extra: Any?) : this(caseId, null, null, extra)

    /**
     * Always selects case 6, with the drag state in first, the block in second and the priority in
     * extra, which is the layout case 6 reads.
     */
    constructor(dragState: DragState, priority: MutationPriority, block: Function2<*, *, *>) :
        this(6, dragState, block, priority)

    /**
     * Puts the view model in first and the member in extra, the layout cases 14 and 15 read; the
     * caller picks which of the two runs.
     */
    constructor(viewModel: DataPreferencesViewModel, member: Member, caseId: Int) :
        this(caseId, viewModel, null, member)

    /**
     * Takes its arguments in the order second, first, extra, so callers must pass them by this
     * position rather than the primary constructor's order.
     */
    constructor(second: Any?, first: Any?, extra: Any?, caseId: Int) : this(caseId, first, second, extra)

    /**
     * Leaves first null; suits cases that read only second, extra and the receiver, such as 7, 8,
     * 9, 10, 21 and 22.
     */
    constructor(second: Any?, extra: Any?, caseId: Int) : this(caseId, null, second, extra)

    /**
     * Same slot layout as the previous constructor with a two-argument function in second; case 6
     * uses it to build its case-5 wrapper with the drag state in extra.
     */
    constructor(extra: Any?, block: Function2<*, *, *>, caseId: Int) : this(caseId, null, block, extra)

    /**
     * Always selects case 12, with the job to wait for in second and the block to run afterwards
     * in extra.
     */
    constructor(job: Job, block: Function2<*, *, *>) : this(12, null, job, block)

    /**
     * Always selects case 11, keeping the press scope in first, the handler in second and the
     * pointer change in extra.
     */
    constructor(onPress: Function3<*, *, *, *>, scope: PressScope, change: PointerChange) :
        this(11, scope, onPress, change)

    @Suppress("UNCHECKED_CAST")
    override suspend fun invoke(receiver: Any?): Any? {
        // A slot holding another type than its case expects fails with ClassCastException, and any
        // case id above 28 falls to the connectivity branch instead of failing.
        return when (caseId) {
            // Runs the block with first as its argument, then cancels the scope in extra with an
            // AnchoredDragFinishedSignal, so the end of the drag reaches that scope as a
            // cancellation with this specific cause.
            0 -> {
                (second as suspend (Any?) -> Any?).invoke(first)
                (extra as CoroutineScope).cancel(AnchoredDragFinishedSignal())
                Unit
            }
            1 -> {
                val scope = receiver as CoroutineScope
                // A new object is created on each invocation and handed to the collector together
                // with the receiver scope and the block from second.
                val previous = kotlin.jvm.internal.b0_2()
                // snapshotFlow does not complete on its own, so this branch keeps collecting until
                // the receiver scope is cancelled.
                snapshotFlow(extra as () -> Any?)
                    .collect(LatestValueCollector(previous, scope, second as Function2<*, *, *>, 0))
                Unit
            }
            2 -> {
                (second as suspend (Any?, Any?) -> Any?).invoke(
                    (extra as InputNode).inputHandler as InputHandler,
                    receiver as InputScope
                )
                Unit
            }
            // Ignores the receiver and returns whatever the offline replenish of the manager in
            // second returns.
            3 -> ReplenishManager.replenishOffline(second as ReplenishManager)
            4 -> {
                val manager = extra as ReplenishManager
                // Replenishes from the manager's current state, passing false and the receiver
                // scope; currentState() is read again after it returns for the log line.
                val result = manager.replenisher.replenish(
                    manager.currentState().current,
                    false,
                    receiver as replenish.ReplenishScope
                )
                manager.logResult(result, "online replenish", manager.currentState().current)
                // The replenish result, not Unit, is the value of this invocation.
                result
            }
            5 -> {
                val dragState = extra as DragState
                // isDragging is true only while the block runs; the finally resets it even when
                // the block throws or is cancelled.
                dragState.isDragging.value = true
                try {
                    (second as suspend (Any?) -> Any?).invoke(receiver as PointerDragScope)
                } finally {
                    dragState.isDragging.value = false
                }
                Unit
            }
            6 -> {
                val dragState = first as DragState
                val mutex = dragState.mutex
                val dragScope = dragState.dragScope
                // Wraps the caller's block in a case-5 instance so the dragging flag is toggled
                // around it.
                val block = LifecycleBinderCoroutine(dragState, second as Function2<*, *, *>, 5)
                // MutateBlock gets the priority, the state's mutex, the wrapped block and the drag
                // scope; coroutineScope makes this invocation wait until that mutation and its
                // children finish.
                coroutineScope(MutateBlock(extra as MutationPriority, mutex, block, dragScope, null))
                Unit
            }
            7 -> {
                (second as DragLogic).invoke(
                    ScopedCallback(3, receiver as DragEventScope, extra as DragNode)
                )
                Unit
            }
            8 -> {
                val node = second as DragNode
                val scope = receiver as CoroutineScope
                val velocity = (extra as VelocityEvent).velocity
                // Flips the velocity's sign for a reversed node, then keeps only the component
                // along the node's orientation; velocity (3, -5) on a reversed vertical node
                // becomes (-3, 5) and gives a speed of 5.
                val adjusted = VelocityMath.scale(if (node.reverseDirection) -1.0f else 1.0f, velocity)
                val speed = if (node.orientation == Axis.Vertical) {
                    VelocityMath.y(adjusted)
                } else {
                    VelocityMath.x(adjusted)
                }
                // The stop callback runs in the receiver scope with that single float speed.
                node.onDragStopped.invoke(scope, speed)
                Unit
            }
            9 -> {
                (second as DragLogic).invoke(
                    ScopedCallback(4, receiver as StateDragScope, extra as DragStateAdapter)
                )
                Unit
            }
            10 -> {
                val adapter = extra as DragStateAdapter
                // The adapter keeps the receiver as its drag scope before the block receives the
                // adapter's state scope; the field is not cleared afterwards.
                adapter.dragScope = receiver as PointerDragScope
                (second as suspend (Any?) -> Any?).invoke(adapter.stateScope)
                Unit
            }
            11 -> {
                (second as suspend (Any?, Any?) -> Any?).invoke(
                    first as PressScope,
                    (extra as PointerChange).position
                )
                Unit
            }
            12 -> {
                val scope = receiver as CoroutineScope
                (second as Job).join()
                (extra as suspend (Any?) -> Any?).invoke(scope)
                Unit
            }
            13 -> {
                val dispatcher = extra as EventDispatcher
                // Holding the mutex keeps two drains from interleaving, so events leave in queue
                // order; tryReceive never suspends and yields null once the queue is empty, which
                // ends the loop.
                dispatcher.mutex.withLock {
                    // Drain everything queued so far, then dispatch outside the receive loop.
                    val pending = ArrayList<Event>()
                    while (true) {
                        val event = dispatcher.queue.tryReceive().getOrNull() ?: break
                        pending.add(event)
                    }
                    // Events queued while this batch is dispatched stay in the queue for a later
                    // run of this case.
                    for (event in pending) {
                        EventDispatcher.dispatch(dispatcher, event)
                    }
                }
                Unit
            }
            14 -> {
                val viewModel = first as DataPreferencesViewModel
                val useCase = viewModel.getDataPreferencesUseCase
                // Loads preferences for the member and applies the result's data; data that is not
                // a DataPreferences, including null, makes the cast throw.
                val result = useCase.load(extra as Member)
                viewModel.applyPreferences(result.data() as DataPreferences)
                Unit
            }
            15 -> {
                val viewModel = first as DataPreferencesViewModel
                val preferences = viewModel.preferences
                // Saving needs both toggles chosen; with either one missing the save state is left
                // unchanged and nothing is submitted.
                if (preferences == null || preferences.primaryToggle == null || preferences.secondaryToggle == null) {
                    viewModel.logger.warn("Tried to save while not all all toggles were set, aborting")
                    return Unit
                }
                viewModel.saveState.value = SaveState.SAVING
                val useCase = viewModel.submitDataPreferencesUseCase
                val member = extra as Member
                // Only the copy sent to the use case carries the new timestamp; the view model's
                // own preferences object keeps its old value.
                val updated = preferences.copy(updatedAt = DateTime())
                // Runs the submit task in the use case's own scope and dispatcher and awaits it,
                // so SAVED is set only after it returns and never if it throws.
                useCase.scope.async(
                    useCase.dispatcher,
                    block = UseCaseTask(useCase, member, updated, null, 16)
                ).await()
                viewModel.saveState.value = SaveState.SAVED
                viewModel.logger.info("Saved preferences: $preferences")
                Unit
            }
            16 -> {
                val exporter = extra as SupportLogExporter
                // With a blank log path nothing is exported, yet the same file name is returned.
                if (exporter.logPath.isBlank()) {
                    return "aaLog-support.txt.gz"
                }
                // The lock guards only the launch; the export runs in the exporter's scope and
                // this branch returns the name without waiting for it.
                exporter.mutex.withLock {
                    exporter.scope.launch(block = ExportTask(0, exporter, null))
                }
                "aaLog-support.txt.gz"
            }
            17 -> {
                val useCase = (second as DevToolsViewModel).devInspectOfflineContentUseCase
                // Takes only the first emission for the session's content ids, then prepends a
                // Markdown table header so each formatted row becomes one table line.
                val rows = useCase.observe((first as PlaybackSession).contentIds()).first()
                val table = "|id|artist|title|duration (seconds)|download state|played|requires shuffle|\n|--|------|-----|------------------|--------------|------|----------------|\n" +
                    (rows as List<*>).joinToString("\n", transform = OfflineRowFormatter.INSTANCE)
                (extra as Function1<String, Any?>).invoke(table)
                Unit
            }
            18 -> {
                val handler = extra as MediaControlHandler
                val logger = handler.logger
                val session = handler.sessionProvider.currentSession(null)
                // Without a logged-in member the skip is ignored.
                val member = SessionMembers.memberOf(session)
                if (member == null) {
                    logger.warn("onSkipToNext while not logged in. Doing nothing.")
                    return Unit
                }
                // The skip path depends on the control mode: QUEUE moves the queue navigator
                // forward and plays that item, while SERVICE reports the skip as unavailable when
                // the external player's call with the member returns false.
                when (handler.controlModeSource.store.state.mode.value as ExternalMediaControlMode?) {
                    null -> {
                        logger.warn("Trying to skip, but ExternalMediaControlMode is null. Do nothing")
                        return Unit
                    }
                    ExternalMediaControlMode.QUEUE -> {
                        // The item returned by the navigator is played with the label Next.
                        val next = handler.queueNavigator.navigate(Direction.NEXT, null)
                        MediaControlHandler.playItem(handler, next, "Next")
                    }
                    ExternalMediaControlMode.SERVICE -> {
                        if (!handler.externalPlayer.v(member)) {
                            MediaControlHandler.onSkipUnavailable(handler)
                        }
                    }
                }
                Unit
            }
            19 -> {
                (second as Flow<*>).collect(
                    FlowCallback(7, first as ScreenState, extra as Function0<*>)
                )
                Unit
            }
            20 -> {
                val size = extra as MutableState<*>
                val request = second as PanRequest
                // Moves the pan target away from the view's center by the offset between the state
                // in first and the anchor; size 200x100, first (30, 10) and anchor (10, 0) give
                // delta (20, 10) and target (120, 60).
                val delta = ((first as MutableState<*>).value as Offset) - (request.anchor.invoke() as Offset)
                val centerX = (size.value as IntSize).width / 2.0f + delta.x
                val target = Offset(centerX, (size.value as IntSize).height / 2.0f + delta.y)
                request.controller.panTo(request.pointerId, target)
                Unit
            }
            // Runs the recomposition loop in the receiver scope with the frame clock in extra and
            // returns its result.
            21 -> (second as Recomposition).runRecomposeLoop(receiver as CoroutineScope, extra as FrameClock)
            22 -> {
                val flow = extra as Flow<*>
                val context = second as CoroutineContext
                val producer = receiver as StateProducerScope
                // With no extra context the flow is collected in the current context; otherwise
                // collection moves into the given context through withContext.
                if (context == EmptyCoroutineContext) {
                    flow.collect(StateCollector(producer, 0))
                } else {
                    withContext(context, ContextCollectTask(flow, producer, null, 0))
                }
                Unit
            }
            // Same as case 22, but with the flow taken from first, the producer from extra and
            // different collector variants.
            23 -> {
                val producer = extra as StateProducerScope
                val flow = first as Flow<*>
                val context = second as CoroutineContext
                if (context == EmptyCoroutineContext) {
                    flow.collect(StateCollector(producer, 2))
                } else {
                    withContext(context, ContextCollectTask(flow, producer, null, 1))
                }
                Unit
            }
            24 -> {
                // Other values are ignored; after scrolling to the first item the event is
                // replaced by ScrollHandled, so the same request is not applied again.
                if (second is ScrollToTop) {
                    ListScrolling.scrollToIndex(first as ListState, 0)
                    (extra as LibraryViewModel).scrollEvents.value = ScrollHandled
                }
                Unit
            }
            25 -> {
                val channels = extra as List<*>
                val profile = first as MemberProfile
                val repository = second as FollowedChannelsRepository
                val cache = repository.cache
                val logger = repository.logger
                // Lookup order is cache, then the member's followed ids, then the API; a cache
                // Failure ends the lookup with that exception, while a Success holding null counts
                // as no cached entry.
                val cached = cache.read(profile.memberId, FollowedChannelsRepository.CACHE_SCOPE)
                if (cached !is Success) {
                    if (cached !is Failure) {
                        // A result that is neither Success nor Failure throws here.
                        throw NoWhenBranchMatchedException()
                    }
                    return Results.failure(cached.exception, "exception", cached.exception)
                }
                val cachedChannels = cached.value as List<*>?
                if (cachedChannels != null) {
                    logger.debug("Return locally cached followed channels.")
                    return Success(cachedChannels)
                }
                logger.debug("No cached followed channels. Getting followed channel ids from member and juxtaposing them with ChannelFiltersRepository data.")
                val followedIds = profile.followedChannelIds
                val memberId = profile.memberId
                // matched stays null when the member has no followed ids, which sends the lookup
                // on to the API.
                var matched: ArrayList<*>? = null
                if (followedIds != null) {
                    matched = FollowedChannelsRepository.matchChannels(repository, followedIds, channels)
                }
                if (matched != null) {
                    logger.debug("Got channels from logged in member + channels repo. Cache them and return them.")
                    cache.write(memberId, matched, FollowedChannelsRepository.CACHE_SCOPE)
                    return Success(matched)
                }
                logger.debug("No followed channels neither in cache nor in member. Performing API request for followed channel ids and juxtaposing them with ChannelFiltersRepository data.")
                val api = repository.api
                // The request runs on the API's dispatcher; a null list from it yields an empty
                // Success that is not cached, so the next call asks the API again.
                val response = withContext(api.dispatcher, ApiRequestTask(api, memberId, null, 2))
                if (response is Success) {
                    val followed = response.value as List<*>?
                    if (followed != null) {
                        val resolved = FollowedChannelsRepository.matchChannels(repository, followed, channels)
                        logger.debug("Got channels from API. Cache them and return them.")
                        // Channels found through the member or the API are cached under the member
                        // id before being returned.
                        cache.write(profile.memberId, resolved, FollowedChannelsRepository.CACHE_SCOPE)
                        Success(resolved)
                    } else {
                        logger.debug("API for followed channels returned 'null' - return empty list.")
                        Success(emptyList<Any?>())
                    }
                } else {
                    if (response !is Failure) {
                        throw NoWhenBranchMatchedException()
                    }
                    Results.failure(response.exception, "exception", response.exception)
                }
            }
            26 -> {
                val node = second as SwipeNode
                try {
                    // Animates the offset back to zero with the motion spec; settled is set only
                    // when the animation returns normally, while the finally clears the animating
                    // flag also on cancellation.
                    node.offset.animateTo(
                        0.0f,
                        first as MotionSpec,
                        block = AnimationListener(extra as MotionTarget, node, 1)
                    )
                    node.settled.value = true
                } finally {
                    node.setAnimating(false)
                }
                Unit
            }
            // Binds the session lifecycle service through bindLifecycleService.
            27 -> bindLifecycleService()
            28 -> {
                val node = second as RelocationNode
                val viewport = node.viewport
                val bounds = RelocationBounds(node, first as LayoutNodeHandle, extra as BoundsSource)
                // Nothing is queued when the bounds are unknown or already visible in the
                // viewport; the branch then returns at once.
                val rect = bounds.invoke() as Rect?
                if (rect != null && !viewport.isVisible(rect)) {
                    suspendCancellableCoroutine<Unit> { continuation ->
                        val request = BringIntoViewRequest(bounds, continuation)
                        val queue = viewport.requestQueue
                        val requests = queue.requests
                        // The bounds are read again inside the suspension; if they have become
                        // null the caller resumes at once without queueing.
                        val current = bounds.invoke() as Rect?
                        if (current == null) {
                            continuation.resume(Unit)
                        } else {
                            // Registers a cancellation callback that holds the queue and this
                            // request.
                            continuation.invokeOnCancellation(ScopedCallback(2, queue, request))
                            // Walk existing requests from the newest one and insert after the first
                            // one whose bounds fully contain the new request.
                            val indices = 0 until requests.size
                            var index = indices.last
                            var inserted = false
                            if (indices.first <= index) {
                                while (true) {
                                    // The scan starts at the newest request, index size - 1, and
                                    // moves toward 0; requests whose bounds are now null are
                                    // passed over.
                                    val existing = (requests.content[index] as BringIntoViewRequest)
                                        .currentBounds.invoke() as Rect?
                                    if (existing != null) {
                                        val overlap = current.intersect(existing)
                                        // New rect (0,0,10,10) and existing (0,0,100,100)
                                        // intersect to the new rect, so the new request goes right
                                        // after the one that contains it and the scan stops.
                                        if (overlap == current) {
                                            requests.add(index + 1, request)
                                            inserted = true
                                            break
                                        }
                                        // When the existing rect is not inside the new one either,
                                        // queued continuations are cancelled with the interruption
                                        // cause.
                                        if (overlap != existing) {
                                            val cause = CancellationException("bringIntoView call interrupted by a newer, non-overlapping call")
                                            var cancelIndex = requests.size - 1
                                            if (cancelIndex <= index) {
                                                while (true) {
                                                    (requests.content[index] as BringIntoViewRequest)
                                                        .continuation.cancel(cause)
                                                    if (cancelIndex == index) {
                                                        break
                                                    }
                                                    cancelIndex++
                                                }
                                            }
                                        }
                                    }
                                    if (index == indices.first) {
                                        break
                                    }
                                    index--
                                }
                            }
                            // With no containing request found, the new request goes to index 0.
                            if (!inserted) {
                                requests.add(0, request)
                            }
                            // The viewport animation is launched only when none is running.
                            if (!viewport.isAnimationRunning) {
                                viewport.launchAnimation(0L)
                            }
                        }
                    }
                }
                Unit
            }
            else -> {
                val tracker = extra as ConnectivityTracker
                // The mutex serializes repeated inits, so each run cancels the previous monitor
                // and report jobs before launching new ones and two sets never run together.
                tracker.mutex.withLock {
                    val logger = tracker.logger
                    val scope = tracker.scope
                    logger.info("Init.")
                    tracker.monitorJob?.cancel(null)
                    tracker.monitorJob = scope.launch(block = TrackerTask(tracker, null, 0))
                    tracker.reportJob?.cancel(null)
                    tracker.reportJob = scope.launch(block = TrackerTask(tracker, null, 1))
                    val callback = tracker.networkCallback as NetworkMonitorCallback
                    // Unregistering first keeps the callback from being registered twice when init
                    // runs again.
                    try {
                        callback.connectivityManager.unregisterNetworkCallback(callback)
                    } catch (ex: IllegalArgumentException) {
                        // Not registered yet on the first init.
                    }
                    callback.connectivityManager.registerDefaultNetworkCallback(callback)
                    callback.logger.info("initialized.")
                    tracker.logger.info("Init done.")
                }
                Unit
            }
        }
    }

    private suspend fun bindLifecycleService(): Any? {
        val starter = second as SessionsStarter
        val settings = starter.settings
        // Returns without binding when no registered subscriber has data collection enabled.
        val subscribers = SubscriberRegistry.registeredSubscribers() as Map<*, *>
        val anyCollecting = subscribers.values.any {
            (it as SubscriberEntry).subscriber.isDataCollectionEnabled()
        }
        if (!anyCollecting) {
            Log.d("FirebaseSessions", "No Sessions subscribers. Not listening to lifecycle events.")
            return Unit
        }
        // Settings are refreshed before the flag is read; a local value wins over the remote one,
        // and with neither set sessions count as enabled.
        settings.updateSettings()

        val sessionsEnabled = settings.localSettings.sessionsEnabled()
            ?: settings.remoteSettings.sessionsEnabledFlag()
            ?: true
        if (!sessionsEnabled) {
            Log.d("FirebaseSessions", "Sessions SDK disabled. Not listening to lifecycle events.")
        } else {
            val backgroundDispatcher = first as CoroutineContext
            // The client gets the background dispatcher, a LinkedBlockingDeque bounded to 20
            // entries and a connection object built around the client itself.
            val client = LifecycleClient()
            client.dispatcher = backgroundDispatcher
            client.queuedMessages = LinkedBlockingDeque(20)
            client.connection = LifecycleConnection(client, 3)

            val binder = extra as LifecycleServiceBinder
            // The messenger travels in the bind intent as the extra named ClientCallbackMessenger.
            val clientMessenger = Messenger(
                android.support.v4.media.session.p_2(backgroundDispatcher)
            )
            val sessionLifecycleConnection = client.connection as LifecycleConnection
            val firebaseApp = (binder as LifecycleServiceBinderImpl).firebaseApp
            firebaseApp.ensureActive()
            val context = firebaseApp.context.applicationContext

            val intent = Intent(context, SessionLifecycleService::class.java)
            Log.d("LifecycleServiceBinder", "Binding service to application.")
            // The action carries this process's id, and setPackage limits the intent to this app's
            // own package.
            intent.action = android.os.Process.myPid().toString()
            intent.putExtra("ClientCallbackMessenger", clientMessenger)
            intent.setPackage(context.packageName)

            // A SecurityException from bindService counts as a failed bind instead of propagating.
            val success: Boolean = try {
                context.bindService(intent, sessionLifecycleConnection, 65)
            } catch (ex: SecurityException) {
                Log.w("LifecycleServiceBinder", "Failed to bind session lifecycle service to application.", ex)
                false
            }

            // After a failed bind the connection is still unbound; an IllegalArgumentException
            // from that is only logged.
            if (!success) {
                try {
                    context.unbindService(sessionLifecycleConnection)
                } catch (ex: IllegalArgumentException) {
                    Log.w("LifecycleServiceBinder", "Session lifecycle service binding failed.", ex)
                }
                Log.i("LifecycleServiceBinder", "Session lifecycle service binding failed.")
            }

            // The client is published even when binding failed; a foreground state recorded before
            // it existed is sent now through sendMessage(1), and the pending flag is cleared.
            LifecycleClientHolder.client = client
            if (LifecycleClientHolder.pendingForeground) {
                LifecycleClientHolder.pendingForeground = false
                client.sendMessage(1)
            }

            val app = starter.app
            val listener = AppListener(23)
            app.ensureActive()
            // Last, after ensureActive on the app, a listener is added to the app's listener list.
            app.listeners.add(listener)
        }
        return Unit
    }
}
