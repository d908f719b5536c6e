/*
 * Runs as a suspend block in a CoroutineScope, with caseIndex picking one of five PlayerViewModel
 * startup jobs. Three of them collect a flow (connectivity mode, offline playability and resolved
 * content), and each suspends until its flow completes. The other two run the transport use case
 * or start playback.
 */
package app.player2

import com.obrezo.domain.playback.errors.NoContentToPlayError
import offline.content.OfflineContentContinuation
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import app.connectivity2.OfflineMode
import app.player.session.EventHandler
import app.resolve.Failure
import playback.PlaybackManager

 class PlaybackInitCoroutine(
  val viewModel: PlayerViewModel,
  completion: Continuation<*>?,
  val caseIndex: Int
 ) : suspend (CoroutineScope) -> Unit {

 override suspend fun invoke(p1: CoroutineScope) {
  val c = viewModel
  when(caseIndex) {
   // Forwards connectivity mode changes to the view model
   0 -> {
    val e_ = c.onUserConnectivityModeUpdateUseCase
    val m = e_.connectivityMonitor.mode
    m.collect(FunctionDelegateAdapter(c, 0))
   }
   1 -> {
    val e2_ = c.isContentInPlayerOfflinePlayableUseCase
    val d_ = my.j.s(
     (e2_.playbackInfoProducer as PlaybackManager).playerState.resolvedContent,
     OfflineContentContinuation(0, e2_, null))
    val arg = EventHandler(c, 1)
    // Each value from the combined flow goes to an EventHandler built with index 1.
    d_.collect(arg)
   }
   // Forwards resolved player content to the view model
   2 -> {
    val f = (c.playerSession().playbackInfoProducer as PlaybackManager).playerState.resolvedContent
    f.collect(FunctionDelegateAdapter(c, 1))
   }
   3 -> {
    val u_ = c.transportUseCase
    u_.execute(null)
   }
   else -> {
    // Offline with content that can't be played offline: only flag it
    if(c.connectivityMode.d() is OfflineMode) {
     val e2_ = c.isContentInPlayerOfflinePlayableUseCase
     if(!e2_.isPlayableOffline()) {
      c.offlineContentUnavailable.k(true)
      return
     }
    }

    val u_ = c.transportUseCase
    val j1 = (u_.playbackInfoProducer as PlaybackManager).play(null)
    // A Failure rebuilds the UI state, and NoContentToPlayError also shows an event; a non-Failure
    // result does nothing further here.
    if(j1 is Failure) {
     val b1_ = j1.throwable
     c.playerUiState.k(c.buildPlayerUiState())
     if(b1_ is NoContentToPlayError) {
      c.showEvent(CastEvent.UNABLE_TO_GET_DEFAULT_CHANNEL)
     }
    }
   }
  }
 }
}
