/*
 * Dispatches one-argument calls to 24 separate behaviours and casts the two captured values and
 * the argument to the types the chosen branch needs, so a mismatched index and argument fail with
 * ClassCastException at the first cast. Some branches act for their side effects and return Unit.
 * Others compute a value for the caller: a copied state object, an inflated root view, an empty
 * string, a DownloadsState, or the result of f0.k2_2 or a new x.g1_2. Several branches share a
 * shape and differ only in a tag or a type, such as 10 to 12, 17 and 20, and 18 and 19.
 */
package app.ui.drawing

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import androidx.lifecycle.c1_2
import channelpage.ChannelPageState
import channelpage.ChannelPageViewModel
import channels.ChannelCellItem
import app.channel.follow.ChannelsViewModel
import com.obrezo.app.ui.onboarding.tour.TourFragment
import com.obrezo.app.ui.player.CollapsedPlayerFragment
import com.obrezo.jr.R
import app.content3.Content
import app.content3.ContentViewModel
import app.content3.FollowEvent
import databinding.FragmentTourBinding
import downloads.DownloadsState
import downloads.DownloadsViewModel
import app.ui.insets.InsetSizes
import app.content3.ContentItem
import app.access.FollowedState
import jy.g0_2
import kotlin.jvm.internal.Ref
import app.filters.ListContext
import media.ChannelSource
import media.MediaItem
import app.player2.BasePlayerViewModel
import app.player2.PlaybackInitCoroutine
import app.player4.PlayerViewModel
import playlistdetail.PlaylistDetail
import playlistdetail.PlaylistDetailViewModel
import app.paywall.PremiumViewModel
import purchase.PurchaseFlow
import app.settings.PrivacySettingsViewModel
import slide.PanelState
import player.slide.PlayerSlideInfo
import sync.ActiveSync
import sync.Idle
import sync.SyncState
import sync.Syncing
import app.offline.cleanup.WaitReason
import sync.Waiting
import app.content.SuspendTaskRunner
import user.AuthContext
import app.user.UserContext
import views.FragmentViews

/**
 * One-argument callback shared by several call sites; [index] selects the behaviour,
 * [first] and [second] are the values it was created with.
 */
class SwitchLambda(
    val index: Int,
    val first: Any?,
    val second: Any?,
) : (Any?) -> Any? {
    override fun invoke(input: Any?): Any? {
        when (index) {
            0 -> {
                val width = first as h1.j2_2
                val height = second as h1.j2_2
                val coordinates = input as u2.w_2
                // the size is packed as width in the high and height in the low 32 bits
                val size = coordinates.s()
                // The high half goes to width and the low half to height, so a packed value of
                // 0x00000140000000F0 gives 320 and 240; the mask keeps the high bits out of the
                // height.
                width.l((size shr 32).toInt())
                height.l((size and 0xffffffffL).toInt())
                return Unit
            }
            1 -> {
                val viewModel = first as ChannelsViewModel
                val listContext = second as ListContext
                val channelCellItem = input as ChannelCellItem
                // The cell item, the view model and the list context travel together in a
                // SuspendTaskRunner, which is passed to g0_2.v alongside a value derived from the
                // view model.
                g0_2.v(c1_2.k(viewModel), null, null, SuspendTaskRunner(channelCellItem, viewModel, listContext, null, 20), 3)
                return Unit
            }
            2 -> {
                val binding = first as FragmentTourBinding
                val fragment = second as TourFragment
                val insets = input as InsetSizes
                val spacer = binding.insetSpace
                val layoutParams = spacer.layoutParams
                // Reassigning layoutParams after changing the height is what makes the spacer
                // request a new layout, because changing the field alone does not;
                // FragmentViews.refreshLayout runs afterwards.
                layoutParams.height = insets.bottom
                spacer.layoutParams = layoutParams
                FragmentViews.refreshLayout(fragment)
                return Unit
            }
            3 -> {
                val item = first as MediaItem
                val playerViewModel = second as PlayerViewModel
                val enabled = input as Boolean
                // Channel sources and all other sources update the player through different calls,
                // and buildState runs only after that update.
                if (item.source is ChannelSource) {
                    playerViewModel.updateChannel(enabled)
                } else {
                    playerViewModel.updateTrack(enabled, playerViewModel.currentTrack())
                }
                playerViewModel.setState(PlayerViewModel.buildState(playerViewModel, item, enabled, true))
                return Unit
            }
            4 -> {
                val viewModel = first as BasePlayerViewModel
                val onReady = second as ((UserContext) -> Unit)?
                val userContext = input as UserContext
                // Three PlaybackInitCoroutine tasks, numbered 0, 1 and 2, are passed to g0_2.v.
                // currentUser is assigned between the second and the third, so only the third is
                // created after it holds the repository's current user.
                g0_2.v(c1_2.k(viewModel), null, null, PlaybackInitCoroutine(viewModel, null, 0), 3)
                g0_2.v(c1_2.k(viewModel), null, null, PlaybackInitCoroutine(viewModel, null, 1), 3)
                viewModel.currentUser = viewModel.userRepository().current()
                g0_2.v(c1_2.k(viewModel), null, null, PlaybackInitCoroutine(viewModel, null, 2), 3)
                val sources = viewModel.sources()
                val primary = sources.primary
                val primaryListener = viewModel.primaryListener
                // Each listener is registered on its source first and is fed that source's current
                // value only further down.
                primary.addListener(primaryListener)
                val playable = sources.playable
                val playableListener = viewModel.playableListener
                playable.addListener(playableListener)
                val secondary = sources.secondary
                val secondaryListener = viewModel.secondaryListener
                secondary.addListener(secondaryListener)
                // push the current values once so the listeners start in sync
                primaryListener.onValue(sources.currentPrimary())
                val currentPlayable = sources.currentPlayable()
                // A null playable value is skipped, while the primary and secondary values are
                // pushed unconditionally.
                if (currentPlayable != null) {
                    playableListener.onValue(currentPlayable)
                }
                secondaryListener.onValue(sources.currentSecondary())
                // onReady is optional and runs last, after every listener is registered and
                // primed, and it receives the same user context.
                if (onReady != null) {
                    onReady.invoke(userContext)
                }
                return Unit
            }
            5 -> {
                val viewModel = first as ChannelPageViewModel
                val item = second as ContentItem
                val state = input as ChannelPageState
                // The state is rebuilt through copyOf with both the view model's mapping of the
                // item and the item itself, and that copy is the branch's result.
                return ChannelPageState.copyOf(state, ChannelPageViewModel.mapItem(viewModel, item), null, false, item, 13)
            }
            6 -> {
                val viewModel = first as PlaylistDetailViewModel
                val item = second as ContentItem
                val detail = input as PlaylistDetail
                // Follows the same pattern as branch 5 for PlaylistDetail, with its own trailing
                // argument.
                return PlaylistDetail.copyOf(detail, viewModel.mapItem(item), null, item, 5)
            }
            7 -> {
                val fragment = first as androidx.fragment.app.b_2?
                val inflate = second as yx.c_2
                val context = input as Context
                // The fragment may be null, and then the inflater comes from the context. The
                // binding is later kept on its root under R.id.binding_reference, where getTag
                // with that id can read it back.
                val inflater = fragment?.o() ?: LayoutInflater.from(context)
                val binding = inflate.a(inflater, FrameLayout(context), false) as oa.a_2
                val root = binding.root
                root.setTag(R.id.binding_reference, binding)
                return root
            }
            8 -> {
                val holder = first as x.h0_2
                val interaction = second as x.d0_2
                holder.a.b(interaction)
                (holder.b as h1.p2_2).setValue(true)
                return f0.k2_2(4, holder, interaction)
            }
            9 -> {
                val scope = first as jy.d0_2
                val state = second as x.h1_2
                // Unlike the view-model branches, this one passes the captured scope directly,
                // with UNDISPATCHED and 1 in place of null and 3, and it returns a new x.g1_2
                // whatever that call does.
                g0_2.v(scope, null, jy.e0_2.UNDISPATCHED, d1.g(state, null), 1)
                return x.g1_2()
            }
            10 -> {
                val state = first as x.h1_2
                val child = second as x.h1_2
                // Branches 10 and 12 add their second value to a list on the state before building
                // the result, while 11 only builds it; the tags passed to f0.k2_2 are 5, 6 and 7.
                state.j.add(child)
                return f0.k2_2(5, state, child)
            }
            11 -> {
                val state = first as x.h1_2
                val entry = second as x.c1_2
                return f0.k2_2(6, state, entry)
            }
            12 -> {
                val state = first as x.h1_2
                val entry = second as x.e1_2
                state.i.add(entry)
                return f0.k2_2(7, state, entry)
            }
            13 -> {
                val start = first as Ref.IntRef
                val end = second as Ref.IntRef
                val result = input as MatchResult
                // remember where the first match starts and where the latest one ends
                if (start.element == -1) {
                    // -1 marks that no match has been seen yet, so start must hold -1 before the
                    // first call. range.last is inclusive, hence the +1 below. For example,
                    // matches at 2..4 and then 9..11 leave start at 2 and end at 12.
                    start.element = result.range.first
                }
                end.element = result.range.last + 1
                return ""
            }
            14 -> {
                val fragment = first as CollapsedPlayerFragment
                val view = second as View
                val slideInfo = input as PlayerSlideInfo
                // Only a collapsed panel moves the anchor to the captured view and notifies the
                // listener with that view and null; every other panel state leaves both as they
                // were.
                if (slideInfo.state == PanelState.COLLAPSED) {
                    val anchorContainer = fragment.anchorContainer
                    anchorContainer.anchor = view
                    val listener = anchorContainer.listener
                    if (listener != null) {
                        listener.invoke(view, null)
                    }
                }
                return Unit
            }
            15 -> {
                val viewModel = first as PremiumViewModel
                val purchaseFlow = second as PurchaseFlow
                val authContext = input as AuthContext
                g0_2.v(c1_2.k(viewModel), null, null, x.g0_2(viewModel, authContext, purchaseFlow, null), 3)
                return Unit
            }
            16 -> {
                val viewModel = first as DownloadsViewModel
                val syncState = second as SyncState
                val playState = DownloadsViewModel.playStateFor(viewModel, syncState)
                val activeSync = viewModel.activeSync
                var shownSync: SyncState
                // With no active sync, the incoming state is shown unchanged. With one, a Waiting
                // state at the active sync's progress with reason WAITING_IN_QUEUE is shown
                // instead, unless the incoming state is itself an ActiveSync.
                if (activeSync != null) {
                    shownSync = Waiting(activeSync.progress, false, false, WaitReason.WAITING_IN_QUEUE)
                    if (syncState is ActiveSync) {
                        val lastProgress = viewModel.lastProgress
                        if (lastProgress != null) {
                            shownSync = syncState
                            // a running sync never shows less progress than was last reported
                            val progress = if (syncState.isRunning) {
                                // For example, a running Syncing at 0.4 with lastProgress 0.6 is
                                // shown at 0.6, while a state that is not running keeps its own
                                // 0.4.
                                Math.max(syncState.progress, lastProgress)
                            } else {
                                syncState.progress
                            }
                            if (shownSync != Idle) {
                                // Only Syncing and Waiting are rebuilt; any other ActiveSync
                                // subtype reaching this point throws NoWhenBranchMatchedException.
                                shownSync = when (syncState) {
                                    is Syncing -> Syncing(progress, syncState.paused, syncState.failed)
                                    is Waiting -> Waiting(progress, syncState.paused, syncState.failed, syncState.reason)
                                    else -> throw NoWhenBranchMatchedException()
                                }
                            }
                        } else {
                            shownSync = syncState
                        }
                    }
                } else {
                    shownSync = syncState
                }
                // isSyncing follows the incoming state and not the shown one, so the queued
                // Waiting shown for a non-active input still reports false.
                val isSyncing = syncState is ActiveSync
                return DownloadsState(playState, shownSync, isSyncing)
            }
            17 -> {
                val requests = first as d0.k_2
                val request = second as d0.l_2
                // Branches 17 and 20 both pass a request to requests.b and differ only in the type
                // of the request.
                requests.b(request)
                return Unit
            }
            18 -> {
                val brush = first as d2.j
                val path = second as d2.r_2
                val drawScope = input as w2.h0_2
                drawScope.b()
                // Branches 18 and 19 both call drawScope.b() before f2.e_2.g0 with the same
                // trailing arguments; 18 uses the captured brush, while 19 takes holder.f.
                f2.e_2.g0(drawScope, brush, path, 0.0f, null, 60)
                return Unit
            }
            19 -> {
                val holder = first as d2.i0_2
                val path = second as d2.r_2
                val drawScope = input as w2.h0_2
                drawScope.b()
                f2.e_2.g0(drawScope, holder.f, path, 0.0f, null, 60)
                return Unit
            }
            20 -> {
                val requests = first as d0.k_2
                val request = second as d0.j
                requests.b(request)
                return Unit
            }
            21 -> {
                val onDismiss = first as () -> Unit
                val shouldClose = second as (() -> Boolean)?
                val handle = input as r0.g
                // onDismiss runs before the close decision, so it still runs when shouldClose
                // returns false and the handle stays open.
                onDismiss.invoke()
                // without a check the handle is always closed
                if (if (shouldClose != null) shouldClose.invoke() else true) {
                    handle.close()
                }
                return Unit
            }
            22 -> {
                val viewModel = first as ContentViewModel
                val content = second as Content
                val nowFollowing = input as Boolean
                val followedState = viewModel.followedState
                val current = followedState.d()
                // The followed state is copied with the new flag only when a value is already
                // present; when none is present, null is stored.
                followedState.k(if (current != null) FollowedState.copyOf(current as FollowedState, nowFollowing, false, false, 2) else null)
                val event = FollowEvent(content, nowFollowing)
                val followEvents = viewModel.followEvents
                // followEvents.k receives the event and then null, so each toggle ends with null
                // as the last value passed.
                followEvents.k(event)
                followEvents.k(null)
                viewModel.logger.d("toggleFollowing for " + content.name + ": success; nowFollowing: " + nowFollowing
                        + ". Closing menu.")
                viewModel.navigation.menuNavigator.dismiss()
                return Unit
            }
            else -> {
                val viewModel = first as PrivacySettingsViewModel
                val callback = second as e1.j0_2
                val authContext = input as AuthContext
                // Every index without its own branch, including negative ones, lands here and is
                // treated as this case, and its casts decide whether it fails. callback runs after
                // g0_2.v returns and receives the same auth context.
                g0_2.v(c1_2.k(viewModel), null, null, a1.n1_2(23, viewModel, null), 3)
                callback.invoke(authContext)
                return Unit
            }
        }
    }
}
