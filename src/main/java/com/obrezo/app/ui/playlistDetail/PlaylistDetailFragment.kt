/*
 * Hosts the playlist detail screen. onAttach fills the view model's dependencies from the screen
 * and app components. onCreateView renders a Compose screen built from that view model and the nav
 * controller, and onViewCreated starts the load. The view model is the shared state across these
 * callbacks, so its fields are set in onAttach before onViewCreated calls into it. The activity
 * title follows the view model's toolbarTitle, through an observer and again on every resume.
 */
package com.obrezo.app.ui.playlistDetail

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import compose.createComposeView
import app.jobs.screenComponent
import app.detail.PlaylistDetailFragmentArgs
import app.channels.TargetHolder
import app.navigation3.PlaylistDetailNavigation
import playlistdetail.PlaylistDetailViewModel
import ic.ShareLauncher
import usecases.FollowPlaylistUseCase

class PlaylistDetailFragment : Fragment() {
    /**
     * Read only in onViewCreated, where the playlist id, slug and play flag are passed on to
     * loadPlaylist.
     */
    private val args by navArgs<PlaylistDetailFragmentArgs>()

    /**
     * Scoped to this fragment by viewModels, so one instance outlives configuration changes, and
     * onAttach assigns its fields again each time the fragment attaches.
     */
    private val viewModel by viewModels<PlaylistDetailViewModel>()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Dependencies come from two levels: some from the per-screen component, others from the
        // app-wide component it exposes, several through a provider's get().
        val component = screenComponent(this)
        val appComponent = component.appComponent
        viewModel.playerManager = appComponent.playerManager()
        viewModel.analytics = component.analytics()
        viewModel.sessionManager = appComponent.sessionManagerProvider.get()
        viewModel.snackbarPresenter = component.snackbarPresenter()
        viewModel.screenEvents = appComponent.screenEventsProvider.get()
        viewModel.memberRepository = appComponent.memberRepository()
        viewModel.channelPlayer = component.channelPlayer()
        viewModel.favoritesManager = component.favoritesManager()
        viewModel.playlistRepository = appComponent.playlistRepositoryProvider.get()
        viewModel.playlistPlayer = component.playlistPlayer()
        // Built here around the follow repository instead of being taken ready-made from a
        // component.
        viewModel.followPlaylistUseCase = FollowPlaylistUseCase(appComponent.followRepositoryProvider.get())
        // The cast to ShareLauncher throws ClassCastException if the provider returns an object of
        // another type.
        viewModel.shareManager = component.useCaseProvider.get() as ShareLauncher
        viewModel.downloadManager = appComponent.downloadManager()
        viewModel.adsManager = component.adsManager()
        viewModel.castManager = component.castManager()
        viewModel.deepLinkHandler = component.deepLinkHandler()
        viewModel.messagePresenter = component.messagePresenterProvider.get()
        // The base's web client, user context, connectivity mode and toolbar, and the page's player,
        // listening history and offline side, which the load reads.
        viewModel.searchBarProvider = appComponent.searchBarProvider.get()
        viewModel.chipProvider = appComponent.chipProvider.get()
        viewModel.trackPlayerInfoStream = appComponent.trackPlayerInfoStreamProvider.get()
        viewModel.onPlayerStatusUpdateUseCase = component.createTrackPlayerInfoObserver()
        viewModel.getPlaylistListeningHistoryUseCase = TargetHolder(appComponent.playlistListenHistoryRepositoryProvider.get())
        viewModel.authRepository = appComponent.createAuthRepository()
        viewModel.userStateManager = component.createUserStateManager()
        viewModel.offlineContentDetailMixin = component.createOfflineContentDetailMixin()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        return createComposeView {
            PlaylistDetailScreen(viewModel, findNavController())
        }
    }

    override fun onResume() {
        super.onResume()
        // Sets the activity title to the current toolbarTitle, or clears it, each time the screen
        // resumes. The toolbarTitle observer set up in onViewCreated sets it to the playlist's title.
        requireActivity().title = viewModel.toolbarTitle.value ?: ""
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Tied to viewLifecycleOwner, so the observer is dropped when the view is destroyed rather
        // than the fragment, and each new title replaces the activity title.
        viewModel.toolbarTitle.observe(viewLifecycleOwner) { title ->
            requireActivity().title = title
        }
        val navigation = PlaylistDetailNavigation(findNavController())
        // The numeric id and the slug are both handed to loadPlaylist.
        val playlistId = args.playlistId as Long?
        val playlistSlug = args.playlistSlug
        val play = args.play
        // loadPlaylist is not called directly. It runs in the block given to
        // navigationOnUserContext along with the navigation object.
        viewModel.navigationOnUserContext(navigation) {
            viewModel.loadPlaylist(playlistSlug, play, playlistId)
        }
    }
}
