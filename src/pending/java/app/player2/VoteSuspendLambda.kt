/*
 * A suspend block with two constructors: one binds an ExpandedPlayerViewModel and a StationTile
 * for voting, and the other binds an ImagePrimingRefreshManager with caseIndex fixed at 2. Voting
 * records a vote on the current track, then reloads draleLix. Case 2 loads from the store, swaps
 * in the snapshot under the mutex, and releases the store.
 */
package app.player2

import app.artwork.ChannelContent
import app.artwork.PlaylistContent
import app.artwork.ShowContent
import app.channel.state.ImagePrimingRefreshManager
import app.channel.state.ShowEpisodeRef
import app.channel.state.VoteContext
import kotlin.coroutines.Continuation
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.sync.withLock
import dralelix.VoteDirection

 class VoteSuspendLambda :
  suspend (CoroutineScope) -> Unit {

 val caseIndex: Int

 val receiver: Any

 val scope: ExpandedPlayerViewModel?

 constructor(
   r: ImagePrimingRefreshManager,
   completion: Continuation<*>?
 ) {
  caseIndex = 2
  receiver = r
  scope = null
 }

 /**
  * index should be 0 or 1, because any other value reaches the else branch, which casts receiver
  * to ImagePrimingRefreshManager.
  */
 constructor(
   vm: ExpandedPlayerViewModel,
   tile: StationTile,
   completion: Continuation<*>?,
   index: Int
 ) {
  caseIndex = index
  scope = vm
  receiver = tile
 }

 override suspend fun invoke(p1: CoroutineScope) {
  val i = receiver
  when(caseIndex) {
   // 0 votes the current track down, 1 votes it up
   0,1 -> {
    val f = scope as ExpandedPlayerViewModel
    val k_ = f.contentProvider().currentContent()
    // With no current track, the block returns before voting or reloading.
    val a_ = f.currentTrack() ?: return
    val m0_ = i as StationTile
    val k0 = f.toggleVoteUseCase
    val b: VoteContext = m0_.voteContext
    // Each id stays null unless the content has the matching type; for example, ChannelContent
    // gives a channel id while the playlist id and show reference stay null.
    val h_ = k_ as? ChannelContent
    val l1: Long? = h_?.let { it.channel.id }
    val c_ = k_ as? PlaylistContent
    val l2: Long? = c_?.playlist?.let { it.id }
    val m_ = k_ as? ShowContent
    val l1_: ShowEpisodeRef? = m_?.let{
     ShowEpisodeRef(it.show, it.episode)
    }
    val vote = if(caseIndex == 0) VoteDirection.DOWN else VoteDirection.UP
    k0.toggleVote(a_, vote, b, l1, l2, l1_)
    val c1 = f.draleLix
    val o2 = f.loadDraleLix()
    c1.k(o2)
   }

   // Stores the loaded snapshot under the lock, then releases the store
   else -> {
    val r_ = i as ImagePrimingRefreshManager
    // A null load returns before locking, and release is not called.
    val f = r_.store.load() ?: return
    val c1 = r_.mutex
    c1.withLock {
     r_.snapshot = f
    }
    // Release runs only after the lock has been given up.
    r_.store.release()
   }
  }
 }
}
