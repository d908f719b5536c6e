/*
 * Handles clicks for every button of the playlist end dialog, with one listener class choosing its
 * action by the type it was built with. Type 0 calls follow directly. Types 1 and 2 launch play
 * and restart in the view model's coroutine scope. Any other type shares the currently loaded
 * playlist.
 */
package app.detail

import android.view.View

import androidx.lifecycle.viewModelScope

import com.obrezo.app.ui.playlistDetail.PlaylistEndDialog

import kotlinx.coroutines.launch

class PlaylistEndDialogClickListener(
    val dialog: PlaylistEndDialog,
    val type: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (type) {
            0 -> dialog.viewModel.onFollowClicked()
            1 -> {
                val viewModel = dialog.viewModel
                viewModel.viewModelScope.launch { viewModel.onPlayClicked() }
            }
            2 -> {
                val viewModel = dialog.viewModel
                viewModel.viewModelScope.launch { viewModel.onRestartClicked() }
            }
            else -> {
                val viewModel = dialog.viewModel
                val shareManager = viewModel.shareManager
                val playlist = viewModel.playlist.value
                // If no playlist has loaded yet, the share click does nothing.
                if (playlist != null) {
                    shareManager.sharePlaylist(playlist)
                }
            }
        }
    }
}
