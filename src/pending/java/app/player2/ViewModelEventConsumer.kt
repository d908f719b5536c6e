/*
 * Receives ResolveListener events and, by caseIndex, casts the value and launches a coroutine in
 * the view model's viewModelScope. Index 0 takes a nullable TrackPlayerStatus, index 1 a
 * TimedState, and any other index a nullable Track. onEvent returns without waiting for that work.
 */
package app.player2

import androidx.lifecycle.viewModelScope
import app.channel.state.Track
import kotlinx.coroutines.launch
import app.compose.text.ResumableCoroutine
import app.resolve.ResolveListener
import playback.TimedState
import playback.TrackPlayerStatus

class ViewModelEventConsumer(
 val viewModel: PlayerViewModel,
 val caseIndex:Int
) :
  ResolveListener
 {
 override fun onEvent(value: Any?) {
  when(caseIndex) {
   0 -> {
    val y1_ = value as TrackPlayerStatus?
    val b = viewModel
    b.viewModelScope.launch(block = PlayerUpdateLambda(b, y1_, null, 3))
   }
   1 -> {
    // This cast is non-null, so a null value throws here.
    val c_ = value as TimedState
    val b = viewModel
    b.viewModelScope.launch(block = PlayerUpdateLambda(c_, b, null, 2))
   }
   else -> {
    val m1_ = value as Track?
    val b = viewModel
    b.viewModelScope.launch(block = ResumableCoroutine(b, m1_, null, 26))
   }
  }
 }
}
