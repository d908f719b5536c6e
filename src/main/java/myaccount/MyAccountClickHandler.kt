package myaccount

import android.view.View
import androidx.core.os.bundleOf
import androidx.lifecycle.ViewModelProvider
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.NavHostFragment
import app.channel.follow.ChannelsNavigatorViewModel
import app.navigation.Destination
import app.navigation3.MyAccountNavigation
import app.playlists.FavoritesPlaylistManager
import com.obrezo.app.ui.MainActivity
import com.obrezo.app.ui.settings.MyAccountFragment
import com.obrezo.jr.R
import injection.findAppComponent
import kotlinx.coroutines.launch
import playback.PlaybackManager
import shows.ShowsTab

/**
 * The account screen's entries: kind 0 free trial, 1 sign in, 2 Facebook sign-in, 3 create
 * account, 4 forgot password, 5 clear station, 7 favorites playlist, 8 followed channels, 9 followed
 * playlists, 10 followed shows, 11 likes, 12 settings, 13 offline content, any other kind sign out.
 * The rows open their screens as the drawer's entries do (the main view model's destinations).
 */
class MyAccountClickHandler(val fragment: MyAccountFragment, val kind: Int) : View.OnClickListener {

    override fun onClick(view: View) {
        val navController = NavHostFragment.findNavController(fragment)
        val mainViewModel = (fragment.requireActivity() as MainActivity).mainViewModel
        when (kind) {
            // The trial is taken on the premium offer.
            0 -> navController.navigate(R.id.action_global_premium)
            // Social sign-in is offered on the sign-in screen.
            1, 2 -> navController.navigate(R.id.loginFragment)
            3 -> navController.navigate(R.id.signupFragment)
            4 -> navController.navigate(R.id.requestResetPasswordFragment)
            // The station that plays stops.
            5 -> (fragment.findAppComponent().playbackManagerFactory.get() as PlaybackManager).stopPlayback()
            // The favorites playlist opens as the likes screen opens it; a member with none has nothing to open.
            7 -> (fragment.findAppComponent().collectionPlaybackProvider.get() as FavoritesPlaylistManager).flow.value
                ?.let { (fragment.viewModel.navigation as MyAccountNavigation).showContent(it) }
            // The channels navigator's view model is the activity's and opens on its arguments' list only once, so the
            // followed tab is selected there, as the navigator's intent listener selects a list.
            8 -> {
                mainViewModel.navigateTo(Destination.CHANNELS)
                ViewModelProvider(fragment.requireActivity())[ChannelsNavigatorViewModel::class.java]
                    .run { viewModelScope.launch { updateTab("followed") } }
            }
            // The playlists open on the followed ones when the member follows any.
            9 -> mainViewModel.navigateTo(Destination.PLAYLISTS)
            // The shows navigator's graph, as the drawer's SHOWS opens it, on the followed shows.
            10 -> navController.navigate(R.id.mix_shows_graph, bundleOf("filterKey" to ShowsTab.FOLLOWED.filterKey))
            11 -> mainViewModel.navigateTo(Destination.LIKES)
            12 -> mainViewModel.navigateTo(Destination.SETTINGS)
            13 -> mainViewModel.navigateTo(Destination.OFFLINE_MODE_CONTENT)
            else -> fragment.viewModel.signOut()
        }
    }
}
