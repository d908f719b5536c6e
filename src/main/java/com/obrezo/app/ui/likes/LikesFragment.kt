/*
 * Shows the liked-items screen as Compose content and wires its view model by hand. onAttach pulls
 * collaborators from the fragment's dependency component and from its app-level component, then
 * assigns them to view model properties. This happens before onCreateView builds LikesScreen and
 * before onViewCreated starts loading. The view model is scoped to this fragment through
 * viewModels(), so it can outlive a view recreation, and onAttach reassigns its dependencies on
 * every attach. Loading starts only through navigateOnUserContextConfirmed, whose callback passes
 * its value on to loadLikes.
 */
package com.obrezo.app.ui.likes

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.obrezo.jr.R
import composeutil.composeFragmentView as createComposeView
import app.likes.LikesViewModel
import app.navigation3.LikesNavigation
import navigation.navController
import app.episodes.IsShowEpisodeTrackPlayingUseCase
import injection.FragmentComponentUtil
import vote.HasUpvoteUseCase
import vote.HasUpVotesUpdateUseCase

class LikesFragment : Fragment() {
    /**
     * The delegate creates the view model on first access, which happens in onAttach after
     * super.onAttach, once the fragment's view model store is reachable.
     */
    private val viewModel: LikesViewModel by viewModels()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Two scopes are used: the fragment-level component supplies objects through its create
        // calls, and appComponent supplies app-wide objects, some of them through a provider's
        // get().
        val component = FragmentComponentUtil.component(this)
        val appComponent = component.appComponent
        viewModel.authRepository = appComponent.createAuthRepository()
        viewModel.userStateManager = component.createUserStateManager()
        viewModel.searchBarProvider = appComponent.searchBarProvider.get()
        viewModel.subscriptionHelper = component.createSubscriptionHelper()
        viewModel.chipProvider = appComponent.chipProvider.get()
        viewModel.cacheManager = appComponent.createCacheManager()
        viewModel.favoritesRepository = component.createFavoritesRepository()
        viewModel.playerController = component.createPlayerController()
        viewModel.onTrackUpVotesUpdateUseCase = HasUpVotesUpdateUseCase(appComponent.draleLixManagerProvider.get())
        viewModel.trackVotesUseCase = HasUpvoteUseCase()
        viewModel.draleLixHolder = HasUpVotesUpdateUseCase(appComponent.draleLixManagerProvider.get())
        viewModel.onPlayerStatusUpdateUseCase = component.createTrackPlayerInfoObserver()
        // These use cases are built directly here, each from one app-component object: the player
        // controller, the app clock for airing checks and the player manager for cache
        // availability.
        viewModel.isShowEpisodeTrackPlayingUseCase = IsShowEpisodeTrackPlayingUseCase(appComponent.playerController())
        viewModel.isCurrentlyAiringUseCase = app.schedule.IsCurrentlyAiringUseCase(appComponent.appClock())
        viewModel.playerContentUseCase = app.channels.CacheAvailabilityChecker(appComponent.playerManager())
        viewModel.onFavoritesPlaylistUpdateUseCase = component.createFavoritesPlaylistUpdateUseCase()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        // The Compose content reads the same fragment-scoped view model that onAttach filled in.
        return createComposeView {
            LikesScreen(viewModel = viewModel)
        }
    }

    override fun onResume() {
        super.onResume()
        // The title is set in onResume rather than once at creation, so it is restored each time
        // this screen returns to the foreground.
        requireActivity().setTitle(R.string.nav_likes)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Loading is deferred: loadLikes runs only inside the callback handed to
        // navigateOnUserContextConfirmed, receiving whatever value that method passes; the
        // navigation wraps this fragment's navController.
        viewModel.navigateOnUserContextConfirmed(LikesNavigation(navController)) {
            viewModel.loadLikes(it)
        }
    }
}
