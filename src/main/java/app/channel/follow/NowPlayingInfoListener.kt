package app.channel.follow

import androidx.lifecycle.viewModelScope
import kotlinx.coroutines.launch

/**
 * ChannelSelectionHandler's kind 2 (it waits with ChannelsViewModel2): a change of the "display
 * now-playing info" setting is kept by the view model and the cells are emitted again with or
 * without the now-playing lines.
 */
class NowPlayingInfoListener(private val viewModel: ChannelsViewModel) : (Boolean) -> Unit {
    override fun invoke(show: Boolean) {
        viewModel.viewModelScope.launch {
            viewModel.showNowPlayingInfo = show
            viewModel.emitChannelCells()
        }
    }
}
