package app.channel.follow

import androidx.lifecycle.viewModelScope
import app.channel.state.ChannelCurrentTrack
import kotlinx.coroutines.launch

/**
 * ChannelSelectionHandler's kind 1 (it waits with ChannelsViewModel2): each map of current tracks
 * that the track manager pushes is put on the grid's channels (applyTrackInfo) and the cells are
 * emitted again, in the view model's scope.
 */
class ChannelTracksListener(private val viewModel: ChannelsViewModel) : (Map<Long, ChannelCurrentTrack>) -> Unit {
    override fun invoke(tracks: Map<Long, ChannelCurrentTrack>) {
        viewModel.viewModelScope.launch {
            viewModel.applyTrackInfo(tracks, viewModel.channels)
            viewModel.emitChannelCells()
        }
    }
}
