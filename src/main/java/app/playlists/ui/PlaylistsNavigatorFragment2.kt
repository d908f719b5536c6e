/*
 * Hosts the playlists tab navigator screen in Compose. onAttach gives the per-fragment
 * PlaylistsNavigatorViewModel its followed-playlists use case and player controller, and
 * onCreateView renders PlaylistsNavigatorComposable. onViewCreated binds a tab navigator to the
 * current nav controller and launches the tab selection job in the view model scope.
 */
package app.playlists.ui

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import navigation.navController
import app.coroutines.CoroutineLauncher
import injection.FragmentComponentUtil
import app.library.PlaylistsNavigatorViewModel
import app.library.PlaylistsTabSelection
import app.playlists.navigation.PlaylistsTabNavigator
import app.common2.TaggedHolder
import app.ui.compose.ComposeViewFactory

class PlaylistsNavigatorFragment2 : Fragment() {

    val viewModel: PlaylistsNavigatorViewModel by viewModels()

    override fun onAttach(context: Context) {
        super.onAttach(context)

        val component = FragmentComponentUtil.component(this)
        viewModel.apply {
            getFollowedPlaylistsUseCase =
                TaggedHolder(component.appComponent.collectionStateProvider.get() as session.PlaylistsSyncManager)
            playerController = component.createPlayerController()
        }
    }

    override fun onCreateView(
            inflater: LayoutInflater, container: ViewGroup?,
            savedInstanceState: Bundle?
    ): View {

        return ComposeViewFactory.create(this) {
            PlaylistsNavigatorComposable(
                    viewModel = viewModel
            )
        }
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        viewModel.apply {
            // Rebuilt for every new view so that the navigator uses this fragment's current
            // navController.
            navigation = PlaylistsTabNavigator(this@PlaylistsNavigatorFragment2.navController)

            // The returned job is not kept, so nothing here cancels it, and it runs in
            // viewModelScope, which outlives the view.
            CoroutineLauncher.launch(
                viewModelScope, null, null,
                PlaylistsTabSelection(
                    20,
                    this,
                    null
                ),
                3
            )
        }
    }
}
