/*
 * Two jobs chosen by kind. Kind 0 is the player-status listener: each status update recomputes the
 * play state of the items already shown. Any other kind takes a UserContextBase and starts the
 * screen: it collects up-votes into favoritesJob, registers the view model's kind-0 listener, then
 * loads and follows the favorites playlist.
 */
package app.likes

import androidx.lifecycle.viewModelScope
import app.user.UserContextBase
import kotlinx.coroutines.launch
import playback.TrackPlayerStatus

/**
 * kind 0: reacts to player status updates; any other kind: starts the screen for a signed-in user.
 */
class LikesStatusListener(val viewModel: LikesViewModel, val kind: Int) : (Any?) -> Unit {

    override fun invoke(p0: Any?) {
        when (kind) {
            0 -> {
                p0 as TrackPlayerStatus
                viewModel.viewModelScope.launch { viewModel.refreshTracks() }
            }
            else -> {
                val authContext = p0 as UserContextBase
                viewModel.favoritesJob = viewModel.viewModelScope.launch { viewModel.updateTrackUpVotes() }
                viewModel.onPlayerStatusUpdateUseCase.addListener(viewModel.statusListener)
                // The refresh runs first so the current playlist shows at once; collect then
                // rebuilds the state on each later playlist.
                viewModel.viewModelScope.launch {
                    viewModel.refreshFavorites()
                    viewModel.collectFavorites()
                }
            }
        }
    }
}
