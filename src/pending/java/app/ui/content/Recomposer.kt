/*
 * Keeps one set of untyped fields that the three constructors fill with unrelated kinds of value,
 * so each method works only on an instance built by the matching constructor. The no-argument
 * constructor sets up the lists and set used by start, reset, recordInvalidation, applyChanges,
 * runSideEffects and dispatchAbandons. recordInvalidation either puts an entry's holder back into
 * the abandoned set or hands the entry to pendingModifications. applyChanges then pulls holders
 * out of that set as it dispatches, and dispatchAbandons calls a() on whatever the set still
 * holds. The provider constructor feeds get(), while the drag constructor stores Compose state
 * read by runLoop and the state accessors.
 */
package app.ui.content

import android.os.Trace
import androidx.compose.runtime.derivedStateOf
import androidx.compose.runtime.mutableFloatStateOf
import androidx.compose.runtime.mutableStateOf
import cast.CastRemotePlayer
import app.injection.PlaybackModule
import app.member.ListenHistorySyncer
import app.model2.ScheduledEventNotifier
import app.playback.monitor.OfflineTrackPlayedWatcher
import app.playback.monitor.ParallelStreamingDetector
import app.playback.monitor.PlaylistPlaybackWatcher
import app.playlists.FavoritesPlaylistManager
import app.reporting.PerformanceReportingManager
import playback.PerformanceMonitor
import playback.PlaybackComponents
import playback.PlaybackManager
import playsession.PlaySessionTracker
import kotlinx.coroutines.coroutineScope
import kotlin.math.abs

/**
 * One set of fields shared by three roles: dispatching remember/forget events,
 * holding the state of an anchored drag, and providing [PlaybackComponents].
 */
class Recomposer : ex.b_2<Any> {

    /**
     * What each field holds depends on the constructor: a j1.e_2 list, a u.g0_2 or a set in the
     * first; an ex.c_2 provider in the second; Compose state, the confirmValueChange function or a
     * DragMutex in the drag constructor.
     */
    @JvmField
    val invalidations: Any?
    @JvmField
    var snapshotInvalidations: Any?
    @JvmField
    var currentInvalidations: Any?

    @JvmField
    val pendingModifications: Any?
    @JvmField
    val sideEffects: Any?
    @JvmField
    var abandoned: Any? = null
    /**
     * applyChanges reads this as a v1.d_2 and passes it along with a failing entry to pp.c_2.F
     * before rethrowing.
     */
    @JvmField
    var errorHandler: Any? = null
    /**
     * In applyChanges an h1.l_2 entry gets a() when this set's c(instance) is true and b()
     * otherwise, including when this is null.
     */
    @JvmField
    var pendingForgotten: Any? = null
    @JvmField
    var progress: Any? = null
    @JvmField
    var scale: Any? = null
    /**
     * applyChanges nulls this before dispatching, and reset leaves it untouched.
     */
    @JvmField
    var recomposeCandidates: Any? = null

    /**
     * Each list starts with 16 slots, and currentInvalidations begins as the same object as
     * invalidations rather than a separate list.
     */
    constructor() {
        invalidations = j1.e_2(arrayOfNulls<h1.y1_2>(16))
        u.n0_2.a
        snapshotInvalidations = u.g0_2<Any?>()
        currentInvalidations = invalidations
        pendingModifications = j1.e_2(arrayOfNulls<Any>(16))
        sideEffects = j1.e_2(arrayOfNulls<Function0<*>>(16))
    }

    /**
     * The providers are only stored here; get() resolves them each time it is called.
     */
    constructor(
        module: PlaybackModule,
        performanceMonitorProvider: ex.c_2<*>,
        playSessionTrackerProvider: ex.c_2<*>,
        playlistPlaybackWatcherProvider: ex.c_2<*>,
        favoritesPlaylistManagerProvider: ex.c_2<*>,
        listenHistoryManagerProvider: ex.c_2<*>,
        offlineTrackPlayedWatcherProvider: ex.c_2<*>,
        scheduledEventNotifierProvider: ex.c_2<*>,
        parallelStreamingDetectorProvider: ex.c_2<*>,
        performanceReportingManagerProvider: ex.c_2<*>,
        duplicatedRemotePlayerProvider: ex.c_2<*>,
        playbackManagerProvider: ex.c_2<*>
    ) {
        // Field names do not describe what they hold in this constructor. get() reads each field
        // back with this exact pairing, so changing one assignment needs the matching change in
        // get().
        this.abandoned = performanceMonitorProvider
        this.errorHandler = playSessionTrackerProvider
        this.invalidations = playlistPlaybackWatcherProvider
        this.snapshotInvalidations = favoritesPlaylistManagerProvider
        this.currentInvalidations = listenHistoryManagerProvider
        this.pendingModifications = offlineTrackPlayedWatcherProvider
        this.sideEffects = scheduledEventNotifierProvider
        this.pendingForgotten = parallelStreamingDetectorProvider
        this.progress = performanceReportingManagerProvider
        this.scale = duplicatedRemotePlayerProvider
        this.recomposeCandidates = playbackManagerProvider
    }

    /**
     * Builds the state of an anchored drag. The current value, progress, scale, a nullable value
     * and the anchor map live in Compose state, so readers of them observe changes.
     */
    constructor(
        initialValue: DragValue,
        positionalThreshold: PositionalThreshold,
        velocityThreshold: VelocityThreshold,
        animationSpec: x.j,
        confirmValueChange: Function1<Any?, Boolean>
    ) {
        abandoned = positionalThreshold
        errorHandler = velocityThreshold
        invalidations = confirmValueChange
        snapshotInvalidations = DragMutex()
        cb.c_2(this)
        currentInvalidations = mutableStateOf(initialValue)
        derivedStateOf(DraggableStateLambda(this, 0))
        pendingForgotten = derivedStateOf(DraggableStateLambda(this, 1))
        // Progress starts as NaN, so abs(NaN - position) <= 0.5f is false and runLoop does not
        // settle until something writes a real offset.
        progress = mutableFloatStateOf(Float.NaN)
        derivedStateOf(h1.g.i, DraggableStateLambda(this, 2))
        scale = mutableFloatStateOf(0.0f)
        pendingModifications = mutableStateOf(null)
        // getCurrentState reads this as the AnchorMap whose closestAnchor and positionOf drive
        // settling in runLoop.
        sideEffects = mutableStateOf(AnchorMap(lx.k0_2.c()))
        recomposeCandidates = DraggableStateScope(this)
    }

    fun start(
        abandoned: MutableSet<*>?,
        errorHandler: v1.e_2?
    ) {
        // reset nulls abandoned and errorHandler, so it must run before these assignments or the
        // new values would be wiped.
        reset()
        this.abandoned = abandoned
        this.errorHandler = errorHandler
    }

    @Suppress("UNCHECKED_CAST")
    fun reset() {
        abandoned = null
        errorHandler = null
        val remembering = invalidations as j1.e_2<Any?>
        remembering.h()
        (snapshotInvalidations as u.g0_2<Any?>).b()
        // Points currentInvalidations back at the same list object as invalidations, as the first
        // constructor does.
        currentInvalidations = remembering
        (pendingModifications as j1.e_2<Any?>).h()
        (sideEffects as j1.e_2<Any?>).h()
        // recomposeCandidates is not cleared here; only applyChanges nulls it.
        pendingForgotten = null
        progress = null
        scale = null
    }

    /**
     * Runs the drag block under DragMutex at the given priority, then tries to settle on the
     * nearest anchor. The settle step runs whether or not the block failed, and any failure is
     * rethrown afterwards.
     */
    suspend fun runLoop(
        priority: z.m1_2,
        action: AnchoredDragAction
    ) {
        @Suppress("UNCHECKED_CAST")
        val confirmValueChange = invalidations as (Any?) -> Boolean
        // runCatching also captures cancellation, so a cancelled drag still reaches the settle
        // step before the exception is rethrown.
        val thrown = runCatching {
            val mutex = snapshotInvalidations as DragMutex
            val dragBlock = AnchoredDragLambda(this@Recomposer, action, null, 0)
            coroutineScope(DragMutexBlock(priority, mutex, dragBlock, null))
        }.exceptionOrNull()
        // Settle on the closest anchor when the drag ended within half a pixel of it
        getCurrentState().closestAnchor(getProgress())?.let { state ->
            if (abs(getProgress() - getCurrentState().positionOf(state)) <= 0.5f && confirmValueChange(state)) {
                // Example: progress 100.3 with the closest anchor at 100 gives a difference of
                // 0.3, so the state changes if confirmValueChange agrees; at 100.6 the state is
                // left as it was.
                setCurrentState(state)
            }
        }
        if (thrown != null) {
            throw thrown
        }
    }

    /**
     * Invokes the stored Function0 entries in index order. h() is reached only if none throws; a
     * throwing entry stops the rest, while finally still closes the trace section.
     */
    @Suppress("UNCHECKED_CAST")
    fun runSideEffects() {
        val values = sideEffects as j1.e_2<Any?>
        if (values.c != 0) {
            Trace.beginSection("Compose:sideeffects")
            try {
                val items = values.a
                // items and size are read once, so the loop covers only the entries present when
                // it started.
                val size = values.c
                for (i in 0 until size) {
                    (items[i] as Function0<*>).invoke()
                }
                values.h()
            } finally {
                Trace.endSection()
            }
        }
    }

    /**
     * Returns before opening a trace section when the set is null or empty.
     */
    @Suppress("UNCHECKED_CAST")
    fun dispatchAbandons() {
        val remaining = abandoned as MutableSet<Any?>?
        if (remaining.isNullOrEmpty()) return
        Trace.beginSection("Compose:abandons")
        try {
            val iterator = remaining.iterator()
            while (iterator.hasNext()) {
                val holder = iterator.next() as h1.x1_2
                // Each holder leaves the set before a() runs, so if a() throws, only the holders
                // not yet visited remain.
                iterator.remove()
                holder.a()
            }
        } finally {
            Trace.endSection()
        }
    }

    /**
     * Does nothing until start has supplied a set, and nothing after reset. Entries in
     * pendingModifications are handled before those in invalidations, each failure is reported
     * through pp.c_2.F when errorHandler is set, and the failure is rethrown, leaving later
     * entries unprocessed.
     */
    @Suppress("UNCHECKED_CAST")
    fun applyChanges() {
        val remembers = invalidations as j1.e_2<Any?>
        val forgets = pendingModifications as j1.e_2<Any?>
        val remaining = abandoned as MutableSet<Any?>?
        if (remaining == null) return

        recomposeCandidates = null

        if (forgets.c != 0) {
            Trace.beginSection("Compose:onForgotten")
            try {
                val dispatching = pendingForgotten as u.g0_2<Any?>?
                for (index in forgets.c - 1 downTo 0) {
                    val instance = forgets.a[index]
                    try {
                        // One instance can pass both type checks, in which case both branches run
                        // in turn.
                        if (instance is h1.y1_2) {
                            val holder = instance.a
                            // Removing the holder here keeps dispatchAbandons from calling a() on
                            // it later.
                            remaining.remove(holder)
                            holder.b()
                        }
                        if (instance is h1.l_2) {
                            if (dispatching != null && dispatching.c(instance)) {
                                instance.a()
                            } else {
                                instance.b()
                            }
                        }
                    } catch (e: Throwable) {
                        val context = errorHandler as v1.d_2?
                        if (context != null) {
                            pp.c_2.F(e, dj.e_2(26, context as v1.e_2, instance))
                        }
                        throw e
                    }
                }
            } finally {
                Trace.endSection()
            }
        }

        if (remembers.c != 0) {
            Trace.beginSection("Compose:onRemembered")
            try {
                (abandoned as MutableSet<Any?>?)?.let { pending ->
                    val values = remembers.a
                    val count = remembers.c
                    for (index in 0 until count) {
                        val instance = values[index] as h1.y1_2
                        val holder = instance.a
                        // The holder leaves the set before c() runs, so a throwing c() still does
                        // not leave it for dispatchAbandons.
                        pending.remove(holder)
                        try {
                            holder.c()
                        } catch (e: Throwable) {
                            val context = errorHandler as v1.d_2?
                            if (context != null) {
                                pp.c_2.F(e, dj.e_2(26, context as v1.e_2, instance))
                            }
                            throw e
                        }
                    }
                }
            } finally {
                Trace.endSection()
            }
        }
    }

    /**
     * When snapshotInvalidations' c(instance) is true, the instance goes through l on that set and
     * its holder returns to the abandoned set if one exists. Otherwise it goes to
     * pendingModifications unless recomposeCandidates' c(instance) is true.
     */
    @Suppress("UNCHECKED_CAST")
    fun recordInvalidation(instance: h1.y1_2) {
        val value = invalidations as j1.e_2<Any?>
        val invalidated = snapshotInvalidations as u.g0_2<Any?>
        if (invalidated.c(instance)) {
            invalidated.l(instance)
            val invalidationExists = (currentInvalidations as j1.e_2<Any?>).k(instance) || value.k(instance)
            if (!invalidationExists) {
                hasInvalidationInStatic(instance, value)
            }
            val remaining = abandoned as MutableSet<Any?>?
            remaining?.add(instance.a)
        } else {
            val candidates = recomposeCandidates as u.g0_2<Any?>?
            if (candidates == null || !candidates.c(instance)) {
                (pendingModifications as j1.e_2<Any?>).b(instance)
            }
        }
    }

    /**
     * Calls each provider's get() once per call, in the order listed. A provider returning another
     * type, or an instance not built by the provider constructor, fails with ClassCastException.
     */
    override fun get(): Any {
        return PlaybackComponents(
            performanceMonitor = (abandoned as ex.c_2<*>).get() as PerformanceMonitor,
            playSessionTracker = (errorHandler as ex.c_2<*>).get() as PlaySessionTracker,
            playlistPlaybackWatcher = (invalidations as ex.c_2<*>).get() as PlaylistPlaybackWatcher,
            favoritesPlaylistManager = (snapshotInvalidations as ex.c_2<*>).get() as FavoritesPlaylistManager,
            listenHistoryManager = (currentInvalidations as ex.c_2<*>).get() as ListenHistorySyncer,
            offlineTrackPlayedWatcher = (pendingModifications as ex.c_2<*>).get() as OfflineTrackPlayedWatcher,
            scheduledEventNotifier = (sideEffects as ex.c_2<*>).get() as ScheduledEventNotifier,
            parallelStreamingDetector = (pendingForgotten as ex.c_2<*>).get() as ParallelStreamingDetector,
            performanceReportingManager = (progress as ex.c_2<*>).get() as PerformanceReportingManager,
            duplicatedRemotePlayer = (scale as ex.c_2<*>).get() as CastRemotePlayer,
            playbackManager = (recomposeCandidates as ex.c_2<*>).get() as PlaybackManager
        )
    }

    @Suppress("UNCHECKED_CAST")
    fun getCurrentState(): AnchorMap {
        return (sideEffects as h1.p2_2<Any?>).value as AnchorMap
    }

    @Suppress("UNCHECKED_CAST")
    fun setCurrentState(state: Any?) {
        (currentInvalidations as h1.p2_2<Any?>).value = state
    }

    /**
     * Returns NaN until the progress state is written, because the drag constructor seeds it with
     * Float.NaN.
     */
    fun getProgress(): Float {
        return (progress as h1.j2_2).k()
    }

    /**
     * hasInvalidationInStatic returns true as soon as k(error) is true for the nested list of any
     * entry whose holder is a p1.f_2, searching nested lists recursively. Entries with other
     * holders are skipped, and an empty list gives false.
     */
    companion object {
        @JvmStatic
        @Suppress("UNCHECKED_CAST")
        fun hasInvalidationInStatic(
            error: h1.y1_2,
            instance: j1.e_2<Any?>
        ): Boolean {
            val items = instance.a
            val count = instance.c
            for (index in 0 until count) {
                val outer = items[index] as h1.y1_2
                val dispatcher = outer.a
                if (dispatcher !is p1.f_2) continue
                val nested = dispatcher.b as j1.e_2<Any?>
                if (nested.k(error) || hasInvalidationInStatic(error, nested)) {
                    return true
                }
            }
            return false
        }
    }
}
