/*
 * Single function object whose kind picks the work. It recomputes the play state, rebuilds
 * FollowedState from the view model's follow flag, or reports a follow toggle.
 */
package playlistdetail

import app.access.FollowedState

// Lambda
class StateUpdate(private val viewModel: PlaylistDetailViewModel, private val kind: Int) : Function1<Any?, Any?> {
    override fun invoke(p1: Any?): Any? = when (kind) {
        // Case 0 goes through updateState with case 1, so it does nothing before a load.
        0 -> { viewModel.updateState(StateUpdate(viewModel, 1)); Unit }
        1 -> (p1 as PlaylistDetail).copy(playState = viewModel.computePlayState((p1 as PlaylistDetail).connectivityState))
        2 -> (p1 as FollowedState).let { FollowedState(viewModel.isFollowed, it.enabled, it.busy) }
        3 -> {
            val added = p1 as Boolean
            val name = viewModel.playlist.name
            // The event names the playlist, is cleared at once, and only then is the cached flag
            // updated.
            viewModel.eventsMutable.value = if (added) LogBufferWriter(name) else ListComposables(name)
            viewModel.eventsMutable.value = null
            viewModel.isFollowed = added
            Unit
        }
        else -> (p1 as FollowedState).let { FollowedState(viewModel.isFollowed, it.enabled, it.busy) }
    }
}
