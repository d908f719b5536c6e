package app.channel.follow

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * ChannelSelectionHandler's kind 2 (it waits with ChannelsViewModel2): a change of the "display
 * now-playing info" setting is kept by the view model, the grid's track listener is registered
 * with the track manager or taken off it (the manager's reload job stops once nobody listens), and
 * the cells are emitted again with or without the now-playing lines.
 */
class NowPlayingInfoListener(private val viewModel: ChannelsViewModel) : (Boolean) -> Unit {
    override fun invoke(show: Boolean) {
        viewModel.viewModelScope.launch {
            viewModel.showNowPlayingInfo = show
            val manager = viewModel.currentTrackManager()
            if (show) {
                manager.listeners = manager.listeners + viewModel.trackListener
                manager.notifyListeners()
            } else {
                manager.listeners = manager.listeners - viewModel.trackListener
                if (manager.listeners.isEmpty()) {
                    manager.job?.cancel()
                    manager.job = null
                }
            }
            viewModel.emitChannelCells()
        }
    }
}
