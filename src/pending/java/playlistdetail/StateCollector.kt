package playlistdetail

import app.access.AccessState
import app.connectivity2.ConnectivityMode
import app.channelpage.OfflineStateMapper
import app.playlists.Playlist
import app.ui.content.MappingFunction
import app.ui.drawing.SwitchLambda
import kotlinx.coroutines.flow.FlowCollector

// Collector
class StateCollector(private val viewModel: PlaylistDetailViewModel, private val kind: Int) : FlowCollector<Any?> {
    /**
     * Kind 0 applies an access state, 1 a list of followed playlists, and any other kind a
     * connectivity mode.
     */
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> viewModel.updateState(SwitchLambda(6, viewModel, value as AccessState))
            1 -> {
                val userPlaylists = value as List<*>
                // The playlist counts as followed if any id matches. An empty list gives false.
                viewModel.isFollowed = userPlaylists.any {
                    (it as Playlist).id == viewModel.playlist.id
                }
                // isFollowed is assigned first because StateUpdate kind 2 reads it when building
                // the new state.
                viewModel.updateState(MappingFunction(StateUpdate(viewModel, 2), 10))
            }
            else -> viewModel.updateState(MappingFunction(OfflineStateMapper(value as ConnectivityMode, 1), 10))
        }
    }
}
