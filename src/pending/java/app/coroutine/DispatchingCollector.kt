/*
 * Routes each emitted value to one of many unrelated collecting behaviours, chosen by the integer
 * kind fixed at construction. The target and extra fields carry whatever objects that branch casts
 * them to, so each kind expects a specific pairing of types, and a wrong pairing fails with
 * ClassCastException only when emit runs. Many branches transform the value and forward it to a
 * downstream collector held in target. Others update view models, controllers or players directly.
 * Several keep state between emissions in Ref holders supplied by the creator, and kinds 11 and 13
 * take part in flow termination by throwing.
 */
package app.coroutine

import app.billing.AppConfig
import browse.MappedPlaylists
import app.billing.PlaylistMapper
import app.billing.PlaylistQuery
import callbacks.PlayerCallback
import app.channelpage.ChannelDetailViewModel
import com.obrezo.domain.playlistBrowsing.NoPlaylistsDataException
import app.player.session.ModernTrackPlayer
import downloads.ItemStatus
import java.util.ArrayList
import kotlin.jvm.internal.Ref
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.SharingCommand
import kotlinx.coroutines.flow.internal.AbortFlowException
import kotlinx.coroutines.launch
import app.log.TaggedLogger
import app.resolve.failureOf
import mapping.toPassState
import app.artwork.PlayerPosition
import app.artwork.ResolvedPlaylistContent
import app.artwork.ResolvedRadioContent
import app.artwork.ResolvedShowEpisodeContent
import media.TrackChangeEvent
import app.mediasession.MediaSessionInfoSnapshot
import app.mediasession.MediaSessionMixin
import app.mediasession.MediaSessionMixinFactory
import app.content.ChannelContent
import app.content.ContentDescribable
import app.content.ContentType
import app.content.Follow
import app.content.PlaybackViewModel
import app.content.PlaylistContent
import app.content.ShowContent
import offline.OfflineModeDisabled
import offline.OfflineModeEnabled
import offline.OfflineModeInactive
import offline.OfflineModeManager
import offline.OfflineModeState
import app.offline.cleanup.OfflineBufferReconciliationCoordinator
import app.offline.cleanup.ReconciliationSnapshot
import org.joda.time.DateTime
import playback.MediaInfo
import playback.PlaybackManager
import playlistsui.PlaylistsLoaded
import playlistsui.PlaylistsSource
import playlistsui.PlaylistsSourceKind
import playlistsui.PlaylistsState
import app.library.PlaylistsViewModel
import app.injection.ProviderDispatcher
import purchases.PurchaseHandler
import purchases.PurchaseState
import app.resolve.CompletableList
import app.resolve.Failure
import results.LoadResult
import app.resolve.Success
import shows.ShowRef
import app.playback.content.ResolvedSyncableContent
import app.playback.content.SyncableContent
import app.common.ProductQuery
import app.common.TaggedPair
import app.common.TaskHolder
import ticker.TickerController
import timing.TimeHolder
import app.channel.state.ChannelCurrentTrack
import app.channel.state.Track
import app.user.UserContext
import app.user.UserContextBase
import dralelix.DraleLixUpdate
import widget.WidgetDataImagesStore

/**
 * A FlowCollector that picks one of several collecting behaviours by [kind].
 */
class DispatchingCollector(val kind: Int, val target: Any?, val extra: Any?) : FlowCollector<Any?> {

    /**
     * Fixes kind 14, so each value first runs action and is then forwarded unchanged to
     * downstream; if action throws, the value is not forwarded.
     */
    constructor(downstream: FlowCollector<Any?>, action: suspend (Any?) -> Unit) : this(14, downstream, action)

    /**
     * Emits [SharingCommand.START] once, on the first positive subscriber count.
     */
    private suspend fun startOnFirstSubscriber(subscriptionCount: Int) {
        // A count of zero or below never starts sharing; for example, counts 0, 1, 0, 2 produce a
        // single START, on the 1.
        if (subscriptionCount <= 0) {
            return
        }
        // The BooleanRef outlives individual emissions, so START goes out at most once for as long
        // as the same ref is reused.
        val started = target as Ref.BooleanRef
        if (started.element) {
            return
        }
        // The flag is set before emitting, so if the downstream emit throws, START is not
        // attempted again on later counts.
        started.element = true
        @Suppress("UNCHECKED_CAST")
        val downstream = extra as FlowCollector<Any?>
        downstream.emit(SharingCommand.START)
    }

    /**
     * Reads the track id from the update, calls the view model's use case with the user context
     * held in extra, and hands the returned value to draleLix.k.
     */
    private suspend fun loadDraleLix(update: DraleLixUpdate) {
        val viewModel = target as ChannelDetailViewModel
        val draleLix = viewModel.draleLix
        val useCase = viewModel.getDraleLixUseCase
        val userContext = extra as UserContextBase
        val trackId = update.track.id()
        val vote = useCase.invoke(userContext, trackId)
        draleLix.k(vote)
    }

    /**
     * The ObjectRef in extra holds the last snapshot that was actually reconciled, which decides
     * between an incremental diff, a target increase and a full rebuild.
     */
    private suspend fun reconcileOfflineBuffer(snapshot: ReconciliationSnapshot) {
        @Suppress("UNCHECKED_CAST")
        val lastSnapshot = extra as Ref.ObjectRef<Any?>
        val coordinator = target as OfflineBufferReconciliationCoordinator
        val logger = coordinator.logger
        val bufferTarget = snapshot.bufferTarget
        // Skipped snapshots are not stored, so the next accepted snapshot is compared against the
        // last one processed, not the last one seen.
        if (!snapshot.isOfflineAllowed) {
            logger.debug("Offline mode disallowed, skipping reconciliation.")
            return
        }
        if (snapshot.isPostponed) {
            logger.debug("Offline buffer reconciliation postponed.")
            return
        }
        val previous = lastSnapshot.element as ReconciliationSnapshot?
        val previousTarget = previous?.bufferTarget
        // Both flags stay false without a previous snapshot. For example, a previous target of 10
        // and a new one of 20 sets targetIncreased, while a new target of 5 sets targetDecreased.
        val targetIncreased = previousTarget != null && bufferTarget.compareTo(previousTarget) > 0
        val targetDecreased = previousTarget != null && bufferTarget.compareTo(previousTarget) < 0
        // A decrease, or no previous snapshot, forces reconcileFromScratch. An increase only
        // raises the buffer target, and an equal target goes through reconcile(previous,
        // snapshot).
        if (previous != null && !targetDecreased) {
            if (targetIncreased) {
                logger.info("Reconcile Offline buffer target increase.")
                coordinator.buffer.increaseTarget(bufferTarget)
            } else {
                coordinator.reconcile(previous, snapshot)
            }
        } else {
            coordinator.reconcileFromScratch(snapshot)
        }
        // The snapshot is stored only after reconciliation returns; if it throws, the older
        // snapshot stays as the baseline.
        lastSnapshot.element = snapshot
    }

    /**
     * Each branch casts value, target and extra to the types its kind requires; nothing is checked
     * ahead of the cast.
     */
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> {
                val mode = value as OfflineModeState
                val producer = extra as TrackProducer
                // The flag records that an enabled state was seen, so the queue is updated only on
                // a move from enabled to disabled. For example, Enabled, Inactive, Disabled
                // updates once, while a first Disabled with the flag false does nothing. Other
                // states leave the flag as it is.
                val wasOffline = target as Ref.BooleanRef
                if (mode is OfflineModeDisabled) {
                    if (wasOffline.element) {
                        wasOffline.element = false
                        producer.logger.debug("Offline mode disabled, attempting to update queue")
                        producer.updateQueue(mode)
                    }
                } else if (mode is OfflineModeEnabled) {
                    wasOffline.element = true
                }
            }
            1 -> {
                // A d0.o_2 value is passed to the node, taking one of two paths depending on
                // node.O. Every other value goes through the node's state layer, which keeps an
                // ordered list of active interactions.
                val interaction = value as d0.j
                val node = target as d1.a_2
                if (interaction is d0.o_2) {
                    if (node.O) {
                        node.P0(interaction)
                    } else {
                        node.P.a(interaction)
                    }
                } else {
                    val scope = extra as CoroutineScope
                    var stateLayer = node.L
                    var targetAlpha = 0.0f
                    // The state layer is built once, cached in node.L and reused afterwards. It is
                    // seeded from node.H, node.K, x.d_2.a(0.0f) and an empty list.
                    if (stateLayer == null) {
                        val bounded = node.H
                        val rippleAlpha = node.K
                        val newLayer = bp.d_2()
                        newLayer.a = bounded
                        newLayer.b = rippleAlpha
                        newLayer.c = x.d_2.a(0.0f)
                        newLayer.d = ArrayList<Any?>()
                        w2.l_2.k(node)
                        node.L = newLayer
                        stateLayer = newLayer
                    }
                    @Suppress("UNCHECKED_CAST")
                    val interactions = stateLayer.d as ArrayList<Any?>
                    when (interaction) {
                        is d0.h_2 -> {
                            interactions.add(interaction)
                        }
                        is d0.i_2 -> {
                            interactions.remove(interaction.a)
                        }
                        is d0.d_2 -> {
                            interactions.add(interaction)
                        }
                        is d0.e_2 -> {
                            interactions.remove(interaction.a)
                        }
                        is d0.b_2 -> {
                            interactions.add(interaction)
                        }
                        is d0.c_2 -> {
                            interactions.remove(interaction.a)
                        }
                        is d0.a_2 -> {
                            interactions.remove(interaction.a)
                        }
                        else -> {
                            // Unrecognised types return before any animation logic, leaving
                            // stateLayer.e untouched.
                            return
                        }
                    }
                    // The most recently added interaction that is still present wins. For example,
                    // adding A then B and later removing B makes A current again.
                    val newInteraction = interactions.lastOrNull() as d0.j?
                    if ((stateLayer.e as d0.j?) != newInteraction) {
                        val animatedAlpha = stateLayer.c
                        if (newInteraction != null) {
                            @Suppress("UNCHECKED_CAST")
                            val rippleAlpha = (stateLayer.b as () -> Any?).invoke() as d1.b_2
                            val isHover = newInteraction is d0.h_2
                            if (isHover) {
                                targetAlpha = rippleAlpha.c
                            } else if (newInteraction is d0.d_2) {
                                targetAlpha = rippleAlpha.b
                            } else if (newInteraction is d0.b_2) {
                                targetAlpha = rippleAlpha.a
                            }
                            var spec: x.j1_2 = d1.f_2.a
                            if (!isHover) {
                                if (newInteraction is d0.d_2) {
                                    spec = x.j1_2(45, x.x_2.b, 2)
                                } else if (newInteraction is d0.b_2) {
                                    spec = x.j1_2(45, x.x_2.b, 2)
                                }
                            }
                            // The animation is launched in the scope from extra, so emit returns
                            // without waiting for it to finish.
                            scope.launch { animatedAlpha.animateTo(targetAlpha, spec) }
                        } else {
                            val previousInteraction = stateLayer.e as d0.j?
                            var spec: x.j1_2 = d1.f_2.a
                            // With no interaction left, the level animates to 0.0f, using the spec
                            // built with 150 only when the previous interaction was a d0.b_2.
                            if (previousInteraction !is d0.h_2 && previousInteraction !is d0.d_2 && previousInteraction is d0.b_2) {
                                spec = x.j1_2(150, x.x_2.b, 2)
                            }
                            scope.launch { animatedAlpha.animateTo(0.0f, spec) }
                        }
                        // Recorded after launching, so the next emission compares against the
                        // interaction just applied.
                        stateLayer.e = newInteraction
                    }
                }
            }
            2 -> {
                @Suppress("UNCHECKED_CAST")
                val collector = target as FlowCollector<Any?>
                @Suppress("UNCHECKED_CAST")
                val playlists = value as List<Any?>
                val result: LoadResult
                // An empty list becomes a failure carrying NoPlaylistsDataException rather than an
                // empty Success, so downstream can tell "no data" apart from data.
                if (playlists.isEmpty()) {
                    result = failureOf(NoPlaylistsDataException())
                } else {
                    result = Success(playlists)
                }
                collector.emit(result)
            }
            3 -> {
                @Suppress("UNCHECKED_CAST")
                val targetCollector = target as FlowCollector<Any?>
                val query = value as PlaylistQuery?
                val config = extra as AppConfig
                val resolvedQuery: PlaylistQuery?
                if (query != null) {
                    resolvedQuery = config.resolve(query)
                } else {
                    resolvedQuery = null
                }
                targetCollector.emit(resolvedQuery)
            }
            4 -> {
                @Suppress("UNCHECKED_CAST")
                val sink = target as FlowCollector<Any?>
                @Suppress("UNCHECKED_CAST")
                val raw = value as List<Any?>?
                val mapped: MappedPlaylists?
                if (raw != null) {
                    val mapper = extra as PlaylistMapper
                    mapped = mapper.map(raw)
                } else {
                    mapped = null
                }
                sink.emit(mapped)
            }
            5 -> {
                @Suppress("UNCHECKED_CAST")
                val filterSink = target as FlowCollector<Any?>
                @Suppress("UNCHECKED_CAST")
                val statuses = value as List<Any?>
                // True when no item's key is in the given set.
                var noneMatched = true
                // Scanning stops at the first status whose key is in the set held in extra. An
                // empty list therefore emits true, and one match emits false.
                for (status in statuses) {
                    status as ItemStatus
                    if ((extra as Set<*>).contains(status.key())) {
                        noneMatched = false
                        break
                    }
                }
                filterSink.emit(noneMatched)
            }
            6 -> {
                val currentState = value as MediaSessionInfoSnapshot
                val mediaSession = extra as MediaSessionMixin
                @Suppress("UNCHECKED_CAST")
                val lastState = target as Ref.ObjectRef<Any?>
                // A null previous snapshot counts as a change, so the very first emission always
                // updates the metadata and notifies.
                val previous = lastState.element as MediaSessionInfoSnapshot?
                val nothingHappened = previous == null
                val track = currentState.track
                val content = currentState.content
                val stateChanged = previous?.status != currentState.status
                val trackChanged = previous?.track != track
                val contentChanged = previous?.content != content
                val sourceChanged = previous?.source != currentState.source
                // Any difference in status, track, content or source triggers a full metadata
                // refresh, the info log and the onInfoChanged callback.
                val majorChange = listOf(
                    nothingHappened,
                    stateChanged,
                    trackChanged,
                    contentChanged,
                    sourceChanged
                ).any { it }
                val samePosition = previous?.position == currentState.position
                if (majorChange) {
                    mediaSession.updateMetadata()
                    (mediaSession.logger as TaggedLogger).info(buildString {
                        append("Update notification from playback info flow. ")
                        append("Status: ${currentState.status}, ")
                        append("track: ${track?.id()}, ")
                        append("content: ${content?.id()}")
                    })
                    (mediaSession.onInfoChanged as PlayerCallback).invoke()
                } else if (!samePosition) {
                    val metadataHolder = mediaSession.metadataBuilder as androidx.lifecycle.j1_2
                    val session = mediaSession.session as android.support.v4.media.session.y_2?
                    if (session != null) {
                        val playbackManager = (mediaSession.factory as MediaSessionMixinFactory).playerController as PlaybackManager
                        val currentProgress = playbackManager.positionState().position.value as PlayerPosition?
                        val milliseconds = currentProgress?.duration?.millis ?: 0L
                        if (milliseconds > 0L) {
                            val knownDuration = (metadataHolder.b as Map<*, *>)["android.media.metadata.DURATION"] as Long?
                            if (knownDuration == null || knownDuration != milliseconds) {
                                metadataHolder.z(milliseconds)
                                session.e(metadataHolder.l())
                                mediaSession.updatePlaybackState(false)
                            }
                        }
                    }
                }
                // The stored snapshot is replaced on every emission, including those that
                // triggered no update.
                lastState.element = currentState
            }
            7 -> {
                val showTimer = value as Boolean
                val timeHolder = target as TimeHolder
                // True reads the server time from the supplier in extra and starts the timer in
                // the holder's own scope. False stops it synchronously.
                if (showTimer) {
                    @Suppress("UNCHECKED_CAST")
                    val serverTime = (extra as () -> Any?).invoke() as DateTime
                    timeHolder.scope.launch { timeHolder.start(serverTime) }
                } else {
                    timeHolder.stop()
                }
            }
            8 -> {
                val widgetVm = extra as androidx.lifecycle.b_2
                val widgetDataImagesStore = widgetVm.e as WidgetDataImagesStore
                @Suppress("UNCHECKED_CAST")
                val downstream = target as FlowCollector<Any?>
                val mediaInfo = value as MediaInfo?
                val result: Unit?
                if (mediaInfo != null) {
                    // Two states are stored: one from the full media info, and a base state from a
                    // MediaInfo that keeps only the content with every flag false.
                    val state = androidx.lifecycle.b_2.j(widgetVm, mediaInfo)
                    widgetDataImagesStore.data = state
                    val content = mediaInfo.content
                    val baseState = androidx.lifecycle.b_2.j(
                        widgetVm,
                        MediaInfo(content, null, false, false, false)
                    )
                    widgetDataImagesStore.updateBaseData(baseState)
                    result = Unit
                } else {
                    result = null
                }
                // Emits Unit when media info was present and null otherwise, so downstream only
                // learns whether the store was updated.
                downstream.emit(result)
            }
            9 -> {
                val mediaInfo = value as MediaInfo
                val coroutineScope = extra as CoroutineScope
                val controller = target as TickerController
                val content = mediaInfo.content
                // Only radio, playlist and show-episode content maps to a describable; anything
                // else yields null, which prevents ticking.
                val mainThing: ContentDescribable?
                when (content) {
                    is ResolvedRadioContent -> {
                        val channel = content.channel
                        mainThing = ChannelContent(channel)
                    }
                    is ResolvedPlaylistContent -> {
                        val playlist = content.playlist
                        mainThing = PlaylistContent(playlist)
                    }
                    is ResolvedShowEpisodeContent -> {
                        val episode = content.episode
                        mainThing = ShowContent(episode)
                    }
                    else -> {
                        mainThing = null
                    }
                }
                // Ticking requires active, unpaused playback of recognised content. For example,
                // pausing the same content gives wasTicking true and shouldTick false, so the job
                // is cancelled.
                val shouldTick = mediaInfo.isActive && !mediaInfo.isPaused && mainThing != null
                val wasTicking = controller.isTicking
                val viewModel = controller.viewModel as PlaybackViewModel
                val startTicking = !wasTicking && shouldTick
                val stopTicking = wasTicking && !shouldTick
                val sameContent = (controller.content as ContentDescribable?) == mainThing
                // The controller's flag and content are updated before any job is launched, so the
                // next emission compares against this one.
                controller.isTicking = shouldTick
                controller.content = mainThing
                when {
                    startTicking -> {
                        controller.job?.cancel()
                        controller.job = coroutineScope.launch { controller.runTicker(viewModel) }
                    }
                    // A change of content while already ticking restarts the ticker, cancelling
                    // the previous job first, just as a fresh start does.
                    shouldTick && !sameContent -> {
                        controller.job?.cancel()
                        controller.job = coroutineScope.launch { controller.runTicker(viewModel) }
                    }
                    stopTicking -> {
                        controller.job?.cancel()
                    }
                }
            }
            10 -> {
                // The emitted value is ignored; each emission performs a Follow with the content
                // type fixed in extra.
                val viewModel = target as PlaybackViewModel
                val contentType = extra as ContentType
                viewModel.perform(Follow(contentType))
            }
            11 -> {
                try {
                    @Suppress("UNCHECKED_CAST")
                    val actual = target as FlowCollector<Any?>
                    actual.emit(value)
                } catch (throwable: Throwable) {
                    @Suppress("UNCHECKED_CAST")
                    val failure = extra as Ref.ObjectRef<Any?>
                    failure.element = throwable
                    throw throwable
                }
            }
            12 -> {
                val skip = target as Ref.IntRef
                // The first value is swallowed while the counter moves from 0 to 1; after that
                // every value passes. For example, a, b, c emits b, c.
                if (skip.element >= 1) {
                    @Suppress("UNCHECKED_CAST")
                    val downstream = extra as FlowCollector<Any?>
                    downstream.emit(value)
                } else {
                    skip.element = skip.element + 1
                }
            }
            13 -> {
                // Stores the first value matching the predicate and aborts the flow.
                @Suppress("UNCHECKED_CAST")
                val predicate = target as suspend (Any?) -> Boolean
                val matched = predicate(value)
                if (matched) {
                    @Suppress("UNCHECKED_CAST")
                    val ref = extra as Ref.ObjectRef<Any?>
                    ref.element = value
                    // AbortFlowException carries this collector as its owner. Values that fail the
                    // predicate are dropped, and collection continues.
                    throw AbortFlowException(this)
                }
            }
            14 -> {
                @Suppress("UNCHECKED_CAST")
                val downstream = target as FlowCollector<Any?>
                @Suppress("UNCHECKED_CAST")
                val action = extra as suspend (Any?) -> Unit
                action(value)
                downstream.emit(value)
            }
            15 -> {
                // The count is read through Number, so any numeric boxed type is accepted.
                startOnFirstSubscriber((value as Number).toInt())
            }
            16 -> {
                @Suppress("UNCHECKED_CAST")
                val downstream = target as FlowCollector<Any?>
                @Suppress("UNCHECKED_CAST")
                val source = value as List<Any?>
                @Suppress("UNCHECKED_CAST")
                val mapped = source.map { (extra as (Any?) -> Any?)(it) }
                downstream.emit(mapped)
            }
            17 -> {
                val interaction = value as d0.j
                val flagsHolder = extra as o0.q0_2
                val buffer = target as u.b0_2
                // Three types are added to the buffer, and four types remove the entry referenced
                // by their `a` field. Other types change nothing but still cause the flags to be
                // recomputed.
                if (interaction is d0.h_2 ||
                    interaction is d0.d_2 ||
                    interaction is d0.m_2
                ) {
                    buffer.a(interaction)
                } else if (interaction is d0.i_2) {
                    buffer.j(interaction.a)
                } else if (interaction is d0.e_2) {
                    buffer.j(interaction.a)
                } else if (interaction is d0.n_2) {
                    buffer.j(interaction.a)
                } else if (interaction is d0.l_2) {
                    buffer.j(interaction.a)
                }
                // Flags are the OR over every buffered item: d0.h_2 gives 2, d0.d_2 gives 1 and
                // d0.m_2 gives 4. For example, a buffer holding d0.h_2 and d0.m_2 yields 6, and an
                // empty buffer yields 0.
                var flags = 0
                val itemArray = buffer.a
                for (index in 0..<buffer.b) {
                    val item = itemArray[index] as d0.j
                    if (item is d0.h_2) {
                        flags = flags or 2
                    } else if (item is d0.d_2) {
                        flags = flags or 1
                    } else if (item is d0.m_2) {
                        flags = flags or 4
                    }
                }
                flagsHolder.b.l(flags)
            }
            18 -> {
                @Suppress("UNCHECKED_CAST")
                val collector = target as FlowCollector<Any?>
                val userContext = value as UserContext
                val dispatcher = extra as ProviderDispatcher
                // The user context is turned into a pass state, then into a query by the
                // dispatcher in extra; one query is emitted per context.
                val passState = toPassState(userContext)
                val query = dispatcher.toQuery(passState)
                collector.emit(query)
            }
            19 -> {
                reconcileOfflineBuffer(value as ReconciliationSnapshot)
            }
            20 -> {
                val track = value as Track
                val player = target as ModernTrackPlayer
                val isDjPlaybackActive = player.isDjModeActive.value as Boolean
                // Track changes are acted on only while DJ mode is active. The previous trackJob
                // is cancelled so that only the newly launched observer remains.
                if (isDjPlaybackActive) {
                    player.onEvent(TrackChangeEvent(track))
                    player.trackJob?.cancel()
                    val playbackScope = extra as CoroutineScope
                    player.trackJob = playbackScope.launch { player.observePlayback() }
                }
            }
            21 -> {
                @Suppress("UNCHECKED_CAST")
                val downstream = target as FlowCollector<Any?>
                @Suppress("UNCHECKED_CAST")
                val contentList = value as List<Any?>
                val resultContent = ArrayList<Any?>()
                for (content in contentList) {
                    val resolver = extra as TaskHolder
                    // Content the resolver returns null for is dropped, so the emitted list can be
                    // shorter than the input or empty.
                    val resolved: ResolvedSyncableContent? = resolver.resolve(content as SyncableContent)
                    if (resolved != null) {
                        resultContent.add(resolved)
                    }
                }
                downstream.emit(resultContent)
            }
            22 -> {
                loadDraleLix(value as DraleLixUpdate)
            }
            23 -> {
                @Suppress("UNCHECKED_CAST")
                val sink = target as FlowCollector<Any?>
                val trackId = (value as DraleLixUpdate).track.id()
                val current = (extra as ChannelDetailViewModel).currentTrack.d() as ChannelCurrentTrack?
                if (trackId == current?.trackId) {
                    sink.emit(value)
                }
            }
            24 -> {
                val playlists = value as CompletableList?
                val viewModel = target as PlaylistsViewModel
                val liveData = viewModel.errorState
                if (playlists == null) {
                    // A null list publishes the error state and then null, so observers see the
                    // error once and the holder is cleared straight after.
                    liveData.k(PlaylistsState.UNABLE_TO_LOAD_PLAYLISTS)
                    liveData.k(null)
                } else {
                    viewModel.playlists = playlists
                    // Playlists are stored first. An empty result from the PlaylistsSourceKind
                    // source raises a PlaylistsLoaded event instead of showing the list.
                    if ((extra as PlaylistsSource) == PlaylistsSourceKind && playlists.items.isEmpty()) {
                        viewModel.events.k(PlaylistsLoaded)
                    } else {
                        viewModel.showPlaylists()
                    }
                }
            }
            25 -> {
                @Suppress("UNCHECKED_CAST")
                val sink = target as FlowCollector<Any?>
                val loaded = value as LoadResult
                // A failure sets the view model's error state but is not swallowed:
                // loaded.valueOrNull() is still emitted downstream.
                if (loaded is Failure) {
                    val viewModel = extra as PlaylistsViewModel
                    viewModel.errorState.k(PlaylistsState.UNABLE_TO_LOAD_PLAYLISTS)
                }
                sink.emit(loaded.valueOrNull())
            }
            26 -> {
                val state = value as PurchaseState
                (target as PurchaseHandler).handle(extra as ProductQuery, state)
            }
            27 -> {
                @Suppress("UNCHECKED_CAST")
                val downstream = target as FlowCollector<Any?>
                val show = value as ShowRef
                val offlineManager = (extra as TaggedPair).offlineManager as OfflineModeManager
                // Shows are forwarded only while the offline manager's current state is
                // OfflineModeInactive; in any other state they are dropped.
                if (offlineManager.state.value is OfflineModeInactive) {
                    downstream.emit(show)
                }
            }
            else -> {
                val targetPx = (value as c2.b_2).a
                val nodeState = target as x.c_2
                // Animates only when both packed values are specified and their low halves differ; otherwise snaps.
                val sameScalar = ((nodeState.d() as c2.b_2).a and 9223372034707292159L) == 9205357640488583168L ||
                    (targetPx and 9223372034707292159L) == 9205357640488583168L ||
                    Float.fromBits(((nodeState.d() as c2.b_2).a and 4294967295L).toInt()) ==
                    Float.fromBits((targetPx and 4294967295L).toInt())
                // The animation is launched in the scope from extra, so emit does not wait for it.
                // The snap path sets the value at once through e().
                if (!sameScalar) {
                    (extra as CoroutineScope).launch { nodeState.animateTo(c2.b_2(targetPx)) }
                } else {
                    nodeState.e(c2.b_2(targetPx))
                }
            }
        }
    }
}
