/*
 * Receives values from the flows started by playlistDetailCoroutine and folds each one into the
 * current PlaylistDetail through updateState. The kind chosen at construction decides how a value
 * is read. Kind 0 takes an access state, kind 1 a list of followed playlists, and any other kind a
 * connectivity mode.
 */
package playlistdetail

import app.access.AccessState
import app.connectivity2.ConnectivityMode
import app.channelpage.OfflineStateMapper
import app.playlists.Playlist
import app.access.FollowedState
import kotlinx.coroutines.flow.FlowCollector

// Collector
class StateCollector(private val viewModel: PlaylistDetailViewModel, private val kind: Int) : FlowCollector<Any?> {
    override suspend fun emit(value: Any?) {
        when (kind) {
            0 -> (value as AccessState).let { access -> viewModel.updateState { it.copy(playState = viewModel.computePlayState(access), connectivityState = access) } }
            1 -> {
                val userPlaylists = value as List<*>
                // The playlist counts as followed when any followed playlist has its id; an empty
                // list unfollows it. StateUpdate case 2 then rebuilds FollowedState from that flag
                // and keeps the other two fields.
                viewModel.isFollowed = userPlaylists.any {
                    (it as Playlist).id == viewModel.playlist.id
                }
                viewModel.updateState { it.copy(followedState = StateUpdate(viewModel, 2)(it.followedState) as FollowedState) }
            }
            else -> viewModel.updateState { it.copy(followedState = OfflineStateMapper<FollowedState, FollowedState>(value as ConnectivityMode, 1)(it.followedState)) }
        }
    }
}
