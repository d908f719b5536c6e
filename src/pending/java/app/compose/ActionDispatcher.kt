/*
 * Runs one of thirteen view-model actions, chosen by kind. invoke casts the bound receiver, read
 * through a, to the view-model type that kind expects, builds a coroutine object for it and hands
 * that object to CoroutineLauncher.launch. Most branches pass the value c1_2.k returns for the
 * view model as the launch target. Branches 2, 3, 8 and 10 pass the scope of the view model's
 * offlineContentDetailDelegate instead. Every launch passes null, null and 3 as its other
 * arguments. The constructor hands arity, flags, owner, receiver, name and signature on to a_2
 * unchanged.
 */
package app.compose

import actions.PlaybackManager
import app.ui.content.SuspendTask

import androidx.lifecycle.c1_2

import app.premium.flow.SuspendBranchLambda

import app.channelpage.ChannelDetailViewModel
import app.channelpage.ChannelRefreshCoroutine

import app.content3.ContentViewModel

import coroutines.CoroutineLauncher

import app.member.SuspendStateMachine

import app.library.LibraryViewModel

import likes.LikeCycleEvent
import app.likes.LikesViewModel

import offlinemode.OfflineContentLoader
import app.offline3.OfflineModeContentViewModel

import app.offline3.OfflineModeCoroutine

import player.ExpandedPlayerViewModel
import app.player4.PlaybackSyncAction

import playlistdetail.PlaylistDetailViewModel

import app.episodes.RadioShowDetailsViewModel
import app.episodes.ShowEpisodesLoader

import viewmodel.DelegateScope

/**
 * Bound view-model action; [kind] selects which coroutine is launched on the bound receiver.
 */
class ActionDispatcher(
    arity: Int,
    receiver: Any?,
    owner: Class<*>,
    name: String,
    signature: String,
    flags: Int,
    val kind: Int
) : kotlin.jvm.internal.a_2(arity, flags, owner, receiver, name, signature), () -> Any {

    /**
     * If the receiver does not match the type that kind expects, the cast throws
     * ClassCastException. Any kind outside 0 to 11, negative values included, falls through to the
     * LibraryViewModel branch. The result is Unit on every path.
     */
    override fun invoke(): Any {
        val target = a
        when (kind) {
            0 -> {
                val viewModel = target as ContentViewModel
                CoroutineLauncher.launch(c1_2.k(viewModel), null, null, SuspendBranchLambda(viewModel, null), 3)
            }
            1 -> {
                val viewModel = target as ContentViewModel
                CoroutineLauncher.launch(c1_2.k(viewModel), null, null, SuspendTask(21, viewModel, null), 3)
            }
            2 -> {
                // Branches 2 and 3 differ only in the last OfflineModeCoroutine argument, 3
                // against 2. Branches 10 and 8 repeat that same pair for ChannelDetailViewModel.
                val delegate = (target as PlaylistDetailViewModel).offlineContentDetailDelegate
                CoroutineLauncher.launch(delegate.scope as DelegateScope, null, null, OfflineModeCoroutine(delegate, null, 3), 3)
            }
            3 -> {
                val delegate = (target as PlaylistDetailViewModel).offlineContentDetailDelegate
                CoroutineLauncher.launch(delegate.scope as DelegateScope, null, null, OfflineModeCoroutine(delegate, null, 2), 3)
            }
            4 -> {
                val viewModel = target as LikesViewModel
                // With no current user context this branch does nothing: no event is sent and no
                // coroutine is started.
                val userContext = viewModel.currentUserContext()
                if (userContext != null) {
                    // The event is sent before PlaybackManager is launched, and both get the same
                    // user context.
                    viewModel.events.send(LikeCycleEvent)
                    CoroutineLauncher.launch(c1_2.k(viewModel), null, null, PlaybackManager(true, viewModel, userContext, null), 3)
                }
            }
            5 -> {
                val viewModel = target as RadioShowDetailsViewModel
                // Branches 5 and 6 both build a ShowEpisodesLoader and differ only in its last
                // argument, 3 against 0.
                CoroutineLauncher.launch(c1_2.k(viewModel), null, null, ShowEpisodesLoader(viewModel, null, 3), 3)
            }
            6 -> {
                val viewModel = target as RadioShowDetailsViewModel
                CoroutineLauncher.launch(c1_2.k(viewModel), null, null, ShowEpisodesLoader(viewModel, null, 0), 3)
            }
            7 -> {
                val viewModel = target as OfflineModeContentViewModel
                CoroutineLauncher.launch(c1_2.k(viewModel), null, null, OfflineContentLoader(viewModel, null, 2), 3)
            }
            8 -> {
                val delegate = (target as ChannelDetailViewModel).offlineContentDetailDelegate
                CoroutineLauncher.launch(delegate.scope as DelegateScope, null, null, OfflineModeCoroutine(delegate, null, 2), 3)
            }
            9 -> {
                val viewModel = target as ChannelDetailViewModel
                CoroutineLauncher.launch(c1_2.k(viewModel), null, null, ChannelRefreshCoroutine(viewModel, null, 6), 3)
            }
            10 -> {
                val delegate = (target as ChannelDetailViewModel).offlineContentDetailDelegate
                CoroutineLauncher.launch(delegate.scope as DelegateScope, null, null, OfflineModeCoroutine(delegate, null, 3), 3)
            }
            11 -> {
                val viewModel = target as ExpandedPlayerViewModel
                CoroutineLauncher.launch(c1_2.k(viewModel), null, null, PlaybackSyncAction(viewModel, null, 4), 3)
            }
            else -> {
                // Reached for kind 12 and for any other value not matched above.
                val viewModel = target as LibraryViewModel
                CoroutineLauncher.launch(c1_2.k(viewModel), null, null, SuspendStateMachine(20, viewModel, null), 3)
            }
        }
        return Unit
    }
}
