/*
 * Shows the followed-playlists page. It keeps the base fragment's attach and onViewCreated setup,
 * running with FollowedSource. It replaces the base compose content with
 * FollowedPlaylistsComposable, which is driven by a second view model scoped to the playlists
 * navigation graph.
 */
package app.playlists.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.navGraphViewModels
import app.library.FollowedPlaylistsComposable
import app.library.FollowedPlaylistsViewModel
import app.library.FollowedSource
import app.library.PerformanceDataProducer
import app.ui.compose.ComposeViewFactory
import com.obrezo.jr.R

class FollowedPlaylistsFragment : PlaylistsBaseFragment() {

    /**
     * Scoped to playlistsNavGraph, so every fragment in that graph that asks for it shares one
     * instance, unlike the per-fragment viewModel.
     */
    val followedViewModel: FollowedPlaylistsViewModel by navGraphViewModels(R.id.playlistsNavGraph)

    override fun onCreateView(
            inflater: LayoutInflater,
            container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {
        // The followed page shows the list that the page's view model builds from the followed source, and plays its taps.
        followedViewModel.list = viewModel.list
        followedViewModel.onPlaylistClick = viewModel::onPlaylistClick
        return ComposeViewFactory.create(this) {
            FollowedPlaylistsComposable(
                    viewModel = followedViewModel,
                    onPlaylistsUpdated = {
                    }
            )
        }
    }

    override fun getSource(): PerformanceDataProducer = FollowedSource

}
