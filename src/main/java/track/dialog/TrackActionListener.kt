/*
 * Routes clicks from the track dialog's views to its view model, and the integer action fixed at
 * construction picks the work. Actions 0 to 3 launch a vote coroutine, and any other value starts
 * a share of the current track.
 */
package track.dialog

import android.view.View
import androidx.lifecycle.viewModelScope
import app.share.ShareTargetFactory
import com.obrezo.app.ui.track.TrackDialog
import dralelix.VoteType
import kotlinx.coroutines.launch

class TrackActionListener(private val dialog: TrackDialog, private val action: Int) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                val viewModel = dialog.viewModel
                // The vote runs in viewModelScope, so it is cancelled when the view model is
                // cleared, not when this view goes away.
                viewModel.viewModelScope.launch { viewModel.vote(VoteType.UP) }
            }
            1 -> {
                val viewModel = dialog.viewModel
                viewModel.viewModelScope.launch { viewModel.vote(VoteType.UP) }
            }
            2 -> {
                val viewModel = dialog.viewModel
                viewModel.viewModelScope.launch { viewModel.vote(VoteType.DOWN) }
            }
            3 -> {
                val viewModel = dialog.viewModel
                viewModel.viewModelScope.launch { viewModel.vote(VoteType.DOWN) }
            }
            // Any other action shares the track.
            else -> {
                val viewModel = dialog.viewModel
                val shareManager = viewModel.shareManager
                val track = viewModel.sharableTrack
                // The chooser gets a preview from the message builder. The lambda casts each
                // target to ShareTargetFactory to build that target's view for the same track, so
                // a target of another type throws ClassCastException.
                shareManager.shareWithChooser("Track", shareManager.messageBuilder.createPickerView(track)) { (it as ShareTargetFactory).createPickerView(track) }
            }
        }
    }
}
