/*
 * Packs many one-argument callbacks into a single Function1 class, where the integer kind chosen
 * at construction picks the branch and captured is cast to the type that branch expects. The
 * branches cover turning drag deltas into scroll offsets, building share targets, showing
 * load-error toasts with retries, navigation, font resolution, prefetch collection and string
 * forms of collections and map entries. A kind paired with a captured value of the wrong type
 * fails with ClassCastException only when invoke runs. The secondary constructor always builds
 * kind 21.
 */
package app.ui.lazy

import android.os.Bundle
import android.os.Parcelable
import android.view.View
import android.widget.Toast
import androidx.lifecycle.viewModelScope
import app.async.MultiStateSuspendLambda
import binding.CastState
import calendar.CalendarHolder
import app.filters.Channel
import app.filters.ChannelFilter
import channelscreens.FullscreenChannelsArgs
import checks.LogHelper
import collections.CollectionsUtils
import collections.MapWrapper
import com.obrezo.app.ui.showBrowsing.mix.FullScreenFilteredShowsFragment
import com.obrezo.app.ui.showBrowsing.scheduled.RenleRexFilterMapper
import com.obrezo.app.ui.showBrowsing.scheduled.RenleRexFilterParcelable
import com.obrezo.jr.R
import coroutines.CoroutineLauncher
import destinations.MainDestination
import navdrawer.NavDrawerController
import entries.EntryWrapper
import font.FontLoader
import font.FontRequest
import foundation.DispatchToken
import java.io.Serializable
import kotlin.jvm.internal.Ref
import lazylayout.LazyItemFactory
import lazylayout.OfflineAvailable
import lazylayout.PlaybackProgress
import lazylayout.TraversalNode
import mainnav.MainNavigationDestination
import mainnav.MainNavigationInteractions
import navactions.EventTracker
import navactions.RegistrationEvent
import navcore.NavBackStackEntry
import navfragment.EntryFactory
import navigators.StylesNavigation
import numbers.Rounding
import pager.PagerHolder
import app.playlists.Curator
import app.playlists.Playlist
import runtime.MutableLiveDataImpl
import saveable.Predicate
import app.schedule.FilterStyle
import app.renlerex.FullScreenRenleRexFragmentArgs
import app.share.NetworkShareProvider
import app.share.ShareTargetFactory
import ic.ShareLauncher
import app.belletix.ComposeHostFragment
import app.belletix.FullScreenShowsArgs
import app.belletix.MixShowsFragment
import showlist.LoadResult
import showlist.LoadState
import app.showlist.ShowCellItem
import showlist.ShowListFragment
import showlist.ShowListViewModel
import showlist.ShowsReloadLambda
import app.model2.Show
import stylelist.StylesError
import stylelist.StylesViewModel
import app.compose2.StylesFragment
import service.TourViewModel
import app.channel.state.SharableTrack
import uinode.TraversalResult

class SwitchFunction(
    val captured: Any?,
    val kind: Int
) : Function1<Any?, Any?> {

    /**
     * Each branch returns its own result; branches that only cause side effects return Unit.
     */
    override fun invoke(arg: Any?): Any? {
        when (kind) {
            0 -> return (captured as Measurer).measure(arg as Int)
            1 -> {
                val layoutNode = captured as LayoutNode
                // The drag amount is negated to get the scroll delta, and the final result is
                // negated back, so the caller gets the consumed amount in its own sign convention.
                var delta = -(arg as Float)
                var consumed = 0.0f
                // A negative delta needs canScrollForward and a positive delta needs
                // canScrollBackward. When that check fails, consumed stays 0 and nothing is
                // scrolled.
                if ((!(delta < 0.0f) || layoutNode.canScrollForward()) &&
                    (!(delta > 0.0f) || layoutNode.canScrollBackward())
                ) {
                    // Precondition: on entry, any fraction left from the previous drag must be at
                    // most 0.5 in magnitude.
                    if (!(Math.abs(layoutNode.pendingScroll) <= 0.5f)) {
                        LogHelper.illegalState("entered drag with non-zero pending scroll")
                    }
                    layoutNode.pendingScroll = layoutNode.pendingScroll + delta
                    // Fractions of half a pixel or less only accumulate and are not applied yet.
                    if (Math.abs(layoutNode.pendingScroll) > 0.5f) {
                        val f = layoutNode.pendingScroll
                        val rounding = Rounding.roundToInt(f)
                        // withScrollDelta can return null, meaning the current layout cannot
                        // absorb the shift, so the code falls back to a full remeasure below.
                        val layoutState = ((layoutNode.layoutStateHolder as MutableLiveDataImpl<*>)
                            .value as LayoutState).withScrollDelta(rounding, !layoutNode.isLookingAhead)
                        // The scrolled state is only used when the approach state, if any, takes the same delta
                        var scrolledState: LayoutState? = null
                        if (layoutState != null) {
                            val approach = layoutNode.approachLayoutState
                            // When an approach state exists, both states must accept the same
                            // rounded delta before the shifted state is applied; otherwise
                            // remeasure is used.
                            if (approach != null) {
                                val approachScrolled = approach.withScrollDelta(rounding, true)
                                if (approachScrolled != null) {
                                    layoutNode.approachLayoutState = approachScrolled
                                    scrolledState = layoutState
                                }
                            } else {
                                scrolledState = layoutState
                            }
                        }
                        if (scrolledState != null) {
                            // Applying the shifted state in place avoids a remeasure;
                            // placementInvalidator is then written to trigger a new placement
                            // pass.
                            layoutNode.applyLayoutState(scrolledState, layoutNode.isLookingAhead, true)
                            layoutNode.placementInvalidator.value = Unit
                            // The reported amount is the original pending value minus whatever is
                            // still pending after the layout was applied.
                            layoutNode.notifyScrolled(f - layoutNode.pendingScroll, scrolledState)
                        } else {
                            // If there is no remeasurement handle, only the notification is sent.
                            val remeasurement = layoutNode.remeasurement
                            if (remeasurement != null) {
                                remeasurement.forceRemeasure()
                            }
                            layoutNode.notifyScrolled(f - layoutNode.pendingScroll, layoutNode.currentLayoutState())
                        }
                    }
                    // Any remainder above 0.5 is removed from delta and cleared. For example, with
                    // delta 10.3 and 2.0 left pending, the consumed amount becomes 8.3 and the
                    // function returns -8.3.
                    if (!(Math.abs(layoutNode.pendingScroll) <= 0.5f)) {
                        delta -= layoutNode.pendingScroll
                        layoutNode.pendingScroll = 0.0f
                    }
                    consumed = delta
                }
                return -consumed
            }
            // Kinds 2 to 6 differ only in which share-target builder is used for the captured
            // model type.
            2 -> return (arg as ShareTargetFactory).forChannel(captured as Channel)
            3 -> return (arg as ShareTargetFactory).forShow(captured as Show)
            4 -> return (arg as ShareTargetFactory).forCurator(captured as Curator)
            5 -> return (arg as ShareTargetFactory).forPlaylist(captured as Playlist)
            6 -> return (arg as ShareTargetFactory).forTrack(captured as SharableTrack)
            7 -> {
                val shareLauncher = captured as ShareLauncher
                val packageName = arg as String
                // Pairs the target package name with the launcher's network share provider.
                return Pair(packageName, shareLauncher.networkShareProvider)
            }
            8 -> {
                val fragment = captured as MixShowsFragment
                // A null result means no error, so nothing happens.
                if (arg as LoadResult? != null) {
                    // Duration 1 is Toast.LENGTH_LONG.
                    Toast.makeText(
                        fragment.W(),
                        fragment.r().getString(R.string.error_contacting_server),
                        1
                    ).show()
                    val viewModel = fragment.viewModel
                    // The state is reset before the reload coroutine starts in viewModelScope, so
                    // the reload begins from a clean state.
                    viewModel.resetState()
                    CoroutineLauncher.launch(
                        viewModel.viewModelScope,
                        null,
                        null,
                        ShowsReloadLambda(viewModel, null, 0),
                        3
                    )
                }
                return Unit
            }
            9 -> {
                val viewModel = captured as ShowListViewModel
                val showCellItem = arg as ShowCellItem
                val show = showCellItem.show
                val navigation = viewModel.navigation
                // This check mirrors lateinit behaviour: opening a show before navigation is set
                // throws instead of passing silently.
                if (navigation == null) {
                    throw UninitializedPropertyAccessException(
                        "lateinit property navigation has not been initialized"
                    )
                }
                navigation.openShow(show)
                return Unit
            }
            10 -> {
                val fragment2 = captured as FullScreenFilteredShowsFragment
                val loadResult = arg as LoadState?
                if (loadResult != null) {
                    // Ordinal 0 shows the error and reloads, ordinal 1 shows the error only, and
                    // any other ordinal throws. A null state does nothing.
                    when (loadResult.ordinal) {
                        0 -> {
                            Toast.makeText(
                                fragment2.W(),
                                fragment2.r().getString(R.string.error_contacting_server),
                                1
                            ).show()
                            fragment2.viewModel.reload()
                        }
                        1 -> {
                            Toast.makeText(
                                fragment2.W(),
                                fragment2.r().getString(R.string.error_contacting_server),
                                1
                            ).show()
                        }
                        else -> throw NoWhenBranchMatchedException()
                    }
                }
                return Unit
            }
            11 -> {
                val fragment3 = captured as ComposeHostFragment
                val loadResult = arg as LoadState?
                if (loadResult != null) {
                    // Same handling as kind 10, applied to a different fragment type.
                    when (loadResult.ordinal) {
                        0 -> {
                            Toast.makeText(
                                fragment3.W(),
                                fragment3.r().getString(R.string.error_contacting_server),
                                1
                            ).show()
                            fragment3.viewModel.reload()
                        }
                        1 -> {
                            Toast.makeText(
                                fragment3.W(),
                                fragment3.r().getString(R.string.error_contacting_server),
                                1
                            ).show()
                        }
                        else -> throw NoWhenBranchMatchedException()
                    }
                }
                return Unit
            }
            12 -> {
                val fragment4 = captured as ShowListFragment
                val showCellItem2 = arg as ShowCellItem
                val show = showCellItem2.show
                val navigation = fragment4.navigation
                // Same lateinit check as kind 9, applied to the fragment's own navigation.
                if (navigation == null) {
                    throw UninitializedPropertyAccessException(
                        "lateinit property navigation has not been initialized"
                    )
                }
                navigation.openShow(show)
                return Unit
            }
            13 -> {
                val tourViewModel = captured as TourViewModel
                // Sets the tour to step 3 and resets lastStep to 0.
                tourViewModel.pendingStep = 3
                tourViewModel.lastStep = 0
                return Unit
            }
            // Kinds 14 and 15 build the same factory type from different captured models, passing
            // 0 and 2 respectively as its second argument.
            14 -> return LazyItemFactory(captured as OfflineAvailable, 0)
            15 -> return LazyItemFactory(captured as PlaybackProgress, 2)
            16 -> {
                val predicate = captured as Predicate?
                return if (predicate != null) predicate.test(arg) else true
            }
            17 -> {
                val objectRef = captured as Ref.ObjectRef<Any?>
                val prefetchState = (arg as TraversalNode).prefetchState
                // The list is created on the first visited node and appended to on later nodes;
                // the Ref lets the caller read the result after traversal.
                objectRef.element = (objectRef.element as MutableList<Any?>?)?.also { it.add(prefetchState) }
                    ?: CollectionsUtils.mutableListOf(arrayOf(prefetchState))
                // Skipping the subtree means descendants of a matched node are never visited, so
                // each collected prefetch state comes from the outermost matching node.
                return TraversalResult.SkipSubtreeAndContinueTraversal
            }
            18 -> return EntryWrapper(2, captured as EntryFactory, arg as NavBackStackEntry)
            19 -> {
                val provider = captured as NetworkShareProvider
                val showName = arg as String
                val context = provider.context
                val format = context.getString(
                    R.string.share_xshow_xnetwork,
                    showName,
                    provider.networkName()
                )
                // Share text longer than 255 characters, such as one built from a very long show
                // name, is replaced by the network name alone.
                return if (format.length > 255) provider.networkName() else format
            }
            20 -> {
                val castState = captured as CastState
                val showsList = arg as List<*>?
                castState.loadingRelativeLayout.visibility = View.GONE
                val datePagerView = castState.datePagerView
                datePagerView.visibility = View.VISIBLE
                datePagerView.setDates(showsList!!)
                return Unit
            }
            21 -> {
                val pagerHolder = captured as PagerHolder
                val floatValue = arg as Float
                val pagerState = pagerHolder.state
                // A pixel offset becomes a whole-page offset, for example 230 with a page size of
                // 100 gives 2.3, rounded to 2. A page size of 0 gives offset 0, which avoids
                // division by zero.
                val pageOffset = Rounding.roundToInt(
                    if (pagerState.pageSize() != 0) floatValue / pagerState.pageSize() else 0.0f
                )
                // The target page is the current page plus the offset, passed through coercePage
                // before it is stored.
                val page = pagerState.coercePage(pagerState.scrollPosition.currentPage() + pageOffset)
                pagerState.targetPage.setIntValue(page)
                return Unit
            }
            22 -> {
                val navDrawerController = captured as NavDrawerController
                val mainDestination = arg as MainDestination
                val drawerLayout = navDrawerController.drawerLayout
                // The drawer is closed before any navigation, even when navigation is skipped
                // later.
                if (drawerLayout != null) {
                    drawerLayout.c(false)
                }
                val mainActivity = navDrawerController.host
                // Only these ordinals have a fragment; any other ordinal returns here without
                // navigating or reporting.
                val resourceId = when (mainDestination.ordinal) {
                    0 -> R.id.channelsNavigatorFragment
                    1 -> R.id.playlistsNavigatorFragment
                    2 -> R.id.mixShowsNavigatorFragment
                    3 -> R.id.premiumFragment
                    4 -> R.id.likesFragment
                    5 -> R.id.settingsFragment
                    6 -> R.id.myAccountFragment
                    8 -> R.id.offlineModeContentFragment
                    else -> return Unit
                }
                val currentDestination = mainActivity.navController.backStack.currentDestination()
                // Navigation and reporting happen only when the target differs from the current
                // destination or there is no current destination, so tapping the active tab does
                // nothing.
                if (currentDestination == null || resourceId != currentDestination.details.id) {
                    // The channels root goes through EventTracker with a dedicated event; the
                    // other destinations use a plain navigate by id.
                    if (resourceId == R.id.channelsNavigatorFragment) {
                        EventTracker.navigate(
                            mainActivity.navController,
                            RegistrationEvent.ToChannelsRoot
                        )
                    } else {
                        mainActivity.navController.navigate(resourceId, null, null)
                    }
                    val mainViewModel = mainActivity.mainViewModel
                    // The destination ordinal is mapped a second time to the tab value that is
                    // reported as an interaction.
                    val mainTabContent = when (mainDestination.ordinal) {
                        0 -> MainNavigationDestination.CHANNELS
                        1 -> MainNavigationDestination.PLAYLISTS
                        2 -> MainNavigationDestination.SHOWS
                        3 -> MainNavigationDestination.PREMIUM
                        4 -> MainNavigationDestination.LIKES
                        5 -> MainNavigationDestination.SETTINGS
                        6 -> MainNavigationDestination.MY_ACCOUNT
                        7 -> MainNavigationDestination.SEARCH
                        8 -> MainNavigationDestination.OFFLINE_MODE_CONTENT
                        else -> throw NoWhenBranchMatchedException()
                    }
                    val useCase = mainViewModel.notifyMainNavigationInteractionUseCase
                    // A missing use case throws, in the same way as an unset lateinit.
                    if (useCase == null) {
                        throw UninitializedPropertyAccessException(
                            "lateinit property notifyMainNavigationInteractionUseCase has not been initialized"
                        )
                    }
                    val interactions = useCase.repository as MainNavigationInteractions
                    // The interaction is reported asynchronously in the repository's scope, so
                    // navigation does not wait for it.
                    CoroutineLauncher.launch(
                        interactions.scope,
                        null,
                        null,
                        MultiStateSuspendLambda(interactions, mainTabContent, null, 22),
                        3
                    )
                }
                return Unit
            }
            23 -> {
                (captured as CalendarHolder).onCheckedChange.invoke(arg as Boolean)
                return Unit
            }
            24 -> return (captured as kotlin.text.f_2).b(arg as Int)
            25 -> {
                val request = arg as FontRequest
                // The font is resolved from a copy of the request with its first field set to
                // null, keeping weight, style, synthesis and cacheKey; the resolved value is
                // returned.
                return (captured as FontLoader).resolve(
                    FontRequest(null, request.weight, request.style, request.synthesis, request.cacheKey)
                ).value
            }
            26 -> {
                val stylesFragment = captured as StylesFragment
                // Only a StylesError shows a toast and logs; any other result is ignored.
                if (arg is StylesError) {
                    Toast.makeText(
                        stylesFragment.W(),
                        stylesFragment.r().getString(R.string.error_contacting_server),
                        1
                    ).show()
                    stylesFragment.logger.log("Failed to load styles, trying again")
                }
                return Unit
            }
            27 -> {
                val stylesViewModel = captured as StylesViewModel
                val channelFilter = arg as ChannelFilter
                val navigation = stylesViewModel.navigation
                if (navigation == null) {
                    throw UninitializedPropertyAccessException(
                        "lateinit property navigation has not been initialized"
                    )
                }
                val styleKey = channelFilter.key
                // A filter without a name uses its key as the display name.
                val styleName = channelFilter.name ?: styleKey
                val stylesNavigation = navigation as StylesNavigation
                // Section 0 opens fullscreen channels, section 1 opens filtered shows, and any
                // other section opens the filter screen with a parcelable filter.
                when (stylesNavigation.section) {
                    0 -> {
                        val navController = stylesNavigation.navController
                        FullscreenChannelsArgs(styleKey, styleName)
                        val bundle = Bundle()
                        // The bundle keys must match the argument names the destination reads.
                        bundle.putString("styleKey", styleKey)
                        bundle.putString("styleName", styleName)
                        stylesNavigation.navigate(
                            navController,
                            R.id.action_channelsNavigatorFragment_to_fullscreenChannelsFragment,
                            bundle
                        )
                    }
                    1 -> {
                        val navController = stylesNavigation.navController
                        FullScreenShowsArgs(styleName)
                        val bundle = Bundle()
                        bundle.putString("styleName", styleName)
                        stylesNavigation.navigate(
                            navController,
                            R.id.action_mixShowsNavigatorFragment_to_fullScreenFilteredShowsFragment,
                            bundle
                        )
                    }
                    else -> {
                        val navController = stylesNavigation.navController
                        val parcelable = RenleRexFilterMapper.toParcelable(FilterStyle(styleKey))
                        FullScreenRenleRexFragmentArgs(parcelable, styleName)
                        val bundle = Bundle()
                        // Parcelable is preferred; the Serializable branch is used only when the
                        // type is not Parcelable.
                        if (Parcelable::class.java.isAssignableFrom(RenleRexFilterParcelable::class.java)) {
                            bundle.putParcelable("filter", parcelable)
                        } else {
                            // A type that is neither Parcelable nor Serializable cannot go into a
                            // Bundle, so it throws.
                            if (!Serializable::class.java.isAssignableFrom(RenleRexFilterParcelable::class.java)) {
                                throw UnsupportedOperationException(
                                    RenleRexFilterParcelable::class.java.name +
                                        " must implement Parcelable or Serializable or must be an Enum."
                                )
                            }
                            bundle.putSerializable("filter", parcelable as Serializable)
                        }
                        bundle.putString("styleName", styleName)
                        stylesNavigation.navigate(
                            navController,
                            R.id.action_renleRexNavigatorFragment_to_fullScreenRenleRexFragment,
                            bundle
                        )
                    }
                }
                return Unit
            }
            // A collection element that is the collection itself prints as a placeholder, which
            // prevents endless recursion when the collection is turned into a string.
            28 -> return if (arg === captured) "(this Collection)" else arg.toString()
            else -> {
                val mapWrapper = captured as MapWrapper
                val entry = arg as Map.Entry<*, *>
                val builder = StringBuilder()
                val key = entry.key
                // An entry is formatted as key=value, and either side that is the map itself is
                // replaced by a placeholder. For example, an entry (1, map) gives "1=(this Map)".
                val builder1 = builder.append(if (key === mapWrapper) "(this Map)" else key.toString()).append('=')
                val value = entry.value
                return builder1.append(if (value !== mapWrapper) value.toString() else "(this Map)").toString()
            }
        }
    }

    /**
     * The token is not stored; this constructor only fixes kind 21 for the pager holder.
     */
    constructor(holder: PagerHolder, token: DispatchToken) : this(holder, 21)
}
