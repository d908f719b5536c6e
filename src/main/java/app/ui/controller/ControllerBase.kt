/*
 * Keeps one untyped delegate, picked by the constructor used, and each member casts it to the type
 * it needs: a NavigationRef for navigation, a CoreHost for context, loaders and checked state, an
 * ArrayDeque for the bounded queue, an ArrayList for match entries, a ListCache for measured
 * lists, a MutableStateFlow for the init flag, or ComposableBlocks for visibility. A member whose
 * cast does not fit the delegate throws ClassCastException, so callers may use only the members
 * that match the constructor they chose. matches and visitGroup both append through addEntry to
 * the list that kind 6 creates. isCurrentPosition casts this instead of the delegate.
 */
package app.ui.controller

import android.content.Context
import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.NavOptions
import app.cache.ListCache
import app.cache.ListCacheDefaults
import app.composition.Composer
import app.composition.LeafSourceInfo
import app.composition.SourceInfo
import app.core4.Callback
import app.core4.CoreHost
import app.core4.CoreProvider
import app.core4.NavigationHost
import app.core4.PagerState
import app.core4.Queue
import app.core4.RequestHelper
import app.flow.FlowUtils
import app.image.ImageLoader
import app.main.AppRouter
import app.match.MatchEntry
import app.measure.MeasureScope
import app.navhost.NavigationRef
import app.navigation3.NavigationHelper
import app.paging.PageSource
import app.paging.PageSpan
import app.premium.plans.PremiumOnlyAnnouncementArgs
import app.provider.ChangeNotifier
import app.provider.ContextProvider
import app.queue.QueueItem
import app.session.Session
import app.session.SessionHolder
import app.session.SessionImpl
import app.session.SessionProvider
import app.session.SessionRequest
import app.sheet.SheetBehavior
import app.text.Alphabet
import app.tracking.EventTracker
import app.tracking.RegistrationEvent
import app.transition.TransitionSettings
import com.obrezo.jr.R
import com.google.android.gms.common.internal.Preconditions
import java.util.ArrayDeque
import kotlinx.coroutines.flow.MutableStateFlow

/**
 * The delegate is exposed as a plain JVM field. Every typed member below reads it through a cast.
 */
abstract class ControllerBase(@JvmField val delegate: Any) :
    SessionProvider, ContextProvider, CoreProvider, AppRouter, NavigationHelper {

    constructor(navController: NavigationRef) : this(delegate = navController)

    /**
     * checkNotNull returns its argument, so the delegate is the host itself.
     */
    constructor(host: CoreHost) : this(delegate = Preconditions.checkNotNull(host))

    /**
     * Kind 2 gives the queue deque, 4 a ChangeNotifier, 6 the entry list for addEntry, 10 the flag
     * for isInitialized, and any other value (for example 3) the ListCache for
     * getOrLoadCachedList.
     */
    constructor(kind: Int) : this(
        delegate = when (kind) {
            2 -> {
                // The value of Alphabet.chars is read and thrown away. Only the deque becomes the
                // delegate.
                Alphabet.chars
                ArrayDeque<QueueItem>(20)
            }
            4 -> ChangeNotifier()
            6 -> ArrayList<Any?>()
            10 -> FlowUtils.createStateFlow(false)
            else -> {
                ListCacheDefaults.empty
                ListCache<List<Any?>>()
            }
        }
    )

    constructor(operation: ComposableBlocks) : this(delegate = operation)

    /** Kind 10's flag: false until the owner marks itself initialized. */
    @Suppress("UNCHECKED_CAST")
    val isInitialized: MutableStateFlow<Boolean>
        get() = delegate as MutableStateFlow<Boolean>

    // Keeps at most 20 items in the queue; further items are dropped.
    @Suppress("UNCHECKED_CAST")
    fun offerBounded(queueItem: QueueItem) {
        // ArrayDeque grows without limit, and the 20 passed to the constructor is only its
        // starting capacity. This size test is the only bound, so with 20 items queued a 21st
        // offer is dropped silently.
        if ((delegate as ArrayDeque<QueueItem>).size < 20) {
            (delegate as ArrayDeque<QueueItem>).offer(queueItem)
        }
    }

    fun showPremiumAnnouncement(trigger: Int) {
        val navController = delegate as NavigationRef
        // Returns early when the announcement dialog is already the current destination, so
        // repeated triggers do not stack copies of it.
        val current = navController.currentBackStackEntry
        if (current != null && current.destination.id == R.id.premiumOnlyAnnouncementDialog) {
            return
        }
        val premiumArgs: PremiumOnlyAnnouncementArgs = PremiumOnlyAnnouncementArgs(trigger, false)
        navController.navigate(
            R.id.action_global_premiumOnlyAnnouncementDialog,
            premiumArgs.toBundle(),
            null
        )
    }

    fun visitGroup(index: Int, key: Any?, sourceInfo: SourceInfo, data: Any?) {
        // Only groups whose key equals Composer.targetKey are recorded, with a null child.
        if (key != Composer.targetKey) {
            return
        }
        addEntry(index, sourceInfo, null)
    }

    override fun navigateToChannelsRoot() {
        // Hands the delegate, as a NavigationRef, to EventTracker along with the event that names
        // the target area.
        EventTracker.track(delegate as NavigationRef, RegistrationEvent.ToChannelsRoot)
    }

    override fun navigateToLoggedInArea() {
        EventTracker.track(delegate as NavigationRef, RegistrationEvent.ToLoggedInArea)
    }

    /**
     * Opens the log-in screen, telling it whether it is part of the optional registration flow;
     * with dismissWithoutAnimation the screen being left goes without its exit animation.
     */
    fun navigateToLogin(isOptionalRegistrationFlow: Boolean, dismissWithoutAnimation: Boolean) {
        // Zero as an animation resource means no exit animation on leave or pop. Without the flag,
        // null options keep the graph's own animations.
        val navOptions = if (dismissWithoutAnimation) NavOptions.Builder().setExitAnim(0).setPopExitAnim(0).build() else null
        (delegate as NavigationRef).navigate(
            R.id.loginFragment,
            bundleOf("isOptionalRegistrationFlow" to isOptionalRegistrationFlow),
            navOptions
        )
    }

    // True when the view's current state already matches the operation's final state,
    // or when neither of them is visible.
    fun isVisible(): Boolean {
        val fragment = delegate as ComposableBlocks
        val view: View?
        view = fragment.host.view
        val visible = ViewState.VISIBLE
        val currentState: ViewState?
        if (view != null) {
            val alpha = view.alpha
            var state = ViewState.INVISIBLE
            // A VISIBLE view with alpha 0 counts as INVISIBLE. Otherwise the visibility flag
            // decides: alpha 0.5 and GONE gives GONE.
            if (alpha != 0.0f || view.visibility != View.VISIBLE) {
                state = when (val visibility = view.visibility) {
                    View.VISIBLE -> visible
                    View.INVISIBLE -> ViewState.INVISIBLE
                    View.GONE -> ViewState.GONE
                    else -> throw IllegalArgumentException("Unknown visibility $visibility")
                }
            }
            currentState = state
        } else {
            currentState = null
        }
        val finalState = fragment.blockVisibility
        // For example, current GONE and final INVISIBLE gives true, a missing view (null) and
        // final INVISIBLE gives true, and current VISIBLE and final GONE gives false.
        return currentState == finalState || currentState != visible && finalState != visible
    }

    /**
     * context, transitionSettings and imageLoader pass straight through from the host with no
     * check.
     */
    override val context: Context
        get() = (delegate as CoreHost).context

    override val transitionSettings: TransitionSettings
        get() = (delegate as CoreHost).transitionSettings

    override val imageLoader: ImageLoader
        get() = (delegate as CoreHost).imageLoader

    /**
     * pagerState and queue go through CoreHost.requireInit, and callback and navigationHost
     * through requireSet, before the value is returned.
     */
    val pagerState: PagerState
        get() {
            val state = (delegate as CoreHost).pagerState
            CoreHost.requireInit(state)
            return state
        }

    val queue: Queue
        get() {
            val queue = (delegate as CoreHost).queue
            CoreHost.requireInit(queue)
            return queue
        }

    override val callback: Callback
        get() {
            val callback = (delegate as CoreHost).callback
            CoreHost.requireSet(callback)
            return callback
        }

    override fun createSession(sessionConfig: SessionRequest): Session {
        // The session is built from the delegate as a SessionHolder with the fixed argument 2.
        return SessionImpl(delegate as SessionHolder, 2)
    }

    /**
     * Returned unchecked, like context.
     */
    fun getRequestHelper(): RequestHelper {
        return (delegate as CoreHost).requestHelper
    }

    override val navigationHost: NavigationHost
        get() {
            val host = (delegate as CoreHost).navigationHost
            CoreHost.requireSet(host)
            return host
        }

    /**
     * Repeats the requireSet check that the callback property uses, then flushes.
     */
    fun flush() {
        val callback = (delegate as CoreHost).callback
        CoreHost.requireSet(callback)
        callback.flush()
    }

    // Records the path from sourceInfo down to the target leaf, innermost entry first.
    fun matches(index: Int, sourceInfo: SourceInfo, target: Any?): Boolean {
        // A node with no children counts as a match and is recorded with the caller's index.
        // Entries above it use index 0.
        val children = sourceInfo.children
        if (children == null) {
            addEntry(index, sourceInfo, null)
            return true
        }
        val size = children.size
        // Entries are added only after a deeper call returns true, so the deepest comes first.
        // Example: root R, then group G, then target leaf L records (0, G, L) and then (0, R, G).
        for (i in 0 until size) {
            val child = children[i]
            if (child is LeafSourceInfo) {
                if (child == target) {
                    addEntry(0, sourceInfo, child)
                    return true
                }
            } else {
                // A child that is neither a LeafSourceInfo nor a SourceInfo stops the walk with an
                // exception.
                if (child !is SourceInfo) {
                    throw IllegalStateException("Unexpected child source info $child")
                }
                if (matches(index, child, target)) {
                    addEntry(0, sourceInfo, child)
                    return true
                }
            }
        }
        return false
    }

    @Suppress("UNCHECKED_CAST")
    fun addEntry(
        index: Int,
        sourceInfo: SourceInfo,
        child: Any?,
    ) {
        // Needs the kind 6 list as the delegate.
        val matchEntry = MatchEntry(index, sourceInfo, child)
        (delegate as ArrayList<MatchEntry?>).add(matchEntry)
    }

    val isCurrentPosition: Boolean
        get() {
            // True only when the state is 3, an animation is running, and no pending count remains
            // after settlePendingConfigChange. Any other case returns false.
            if (((this as SheetBehavior).state == 3) && (this as SheetBehavior).isAnimationRunning) {
                (this as SheetBehavior).settlePendingConfigChange()
                val settleData = (this as SheetBehavior).settleData
                if (settleData.pendingCount == 0) {
                    return true
                }
            }
            return false
        }

    @Suppress("UNCHECKED_CAST")
    fun getOrLoadCachedList(
        source: PageSource,
        index: Int,
        constraints: Long,
    ): List<Any?> {
        val cache = delegate as ListCache<List<Any?>>
        // A cache hit returns the stored list without measuring again.
        val list = cache.get(index)
        if (list != null) {
            return list
        }
        val measurables = source.getMeasurables(index)
        val size = measurables.size
        val resultList = ArrayList<Any?>(size)
        for (i in 0 until size) {
            // On a miss, each measurable is measured with the same constraints, in source order.
            resultList.add((measurables[i] as MeasureScope).measure(constraints))
        }
        // The list that is stored is the same instance the caller gets, so it is not copied.
        cache.put(index, resultList)
        return resultList
    }

    // Only the navigators built on this class name a destination; the other kinds (such as the
    // player's audio events) have none.
    override val destinationId: Int
        get() = throw UnsupportedOperationException("destinationId")

    // No controller implements or calls this; it stays open so the controllers built on this
    // class need not implement it.
    open fun createAnimation(
        index: Int,
        lane: Int,
        span: Int,
        constraints: Long,
    ): PageSpan = throw UnsupportedOperationException("createAnimation")

}
