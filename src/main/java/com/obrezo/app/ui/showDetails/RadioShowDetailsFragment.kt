/*
 * Shows one radio show's details as a header plus an episode list in one RecyclerView, and routes
 * every user action to RadioShowDetailsViewModel. onAttach fills the view model's dependency
 * fields from the fragment and app components. It runs before onViewCreated, so these fields are
 * set before any load starts. onViewCreated then builds both adapters around method references to
 * the view model and observes its show, event, episode and error LiveData to feed them. Finally it
 * asks for the show named in the navigation arguments once the user context is confirmed.
 */
package com.obrezo.app.ui.showDetails

import android.content.Context
import android.os.Bundle
import android.view.View
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import adapter.CompositeAdapter
import com.obrezo.app.databinding.FragmentRadioShowDetailsBinding
import com.obrezo.jr.R
import navigation.navController
import app.episodes.GetCurrentlyPlayingEpisodeUseCase as EpisodePlayer
import injection.FragmentComponentUtil
import ic.ShareLauncher
import errors.ErrorReporter
import app.navigation3.RadioShowDetailsNavigation
import app.episodes.RadioShowDetailsViewModel
import app.schedule.IsCurrentlyAiringUseCase
import app.calendar.adapters.RadioShowDetailsArgs
import app.calendar.adapters.ShowDetailAdapter
import showdetails.ShowHeaderAdapter
import app.episodes.OnPlayingEpisodeUpdateUseCase as PlaybackStateTracker
import app.shows.ShowsUseCases as GetShowUseCase
import app.shows.EpisodeLookupUseCase as ShowFollowUseCase
import viewbinding.viewBinding

class RadioShowDetailsFragment : Fragment(R.layout.fragment_radio_show_details) {

    private val binding by viewBinding(FragmentRadioShowDetailsBinding::bind)
    /**
     * Lazy, so the navigation arguments are read from the fragment's arguments on first access,
     * which happens in onViewCreated.
     */
    private val argsLazy by navArgs<RadioShowDetailsArgs>()

    /**
     * Scoped to this fragment, so the view model survives configuration changes and is cleared
     * when the fragment is finally removed.
     */
    val viewModel: RadioShowDetailsViewModel by viewModels()

    /**
     * Assigned in onViewCreated before the LiveData observers below are registered, so no observer
     * ever sees them uninitialised.
     */
    private lateinit var headerAdapter: ShowHeaderAdapter
    private lateinit var episodeAdapter: ShowDetailAdapter

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Hand the view model its dependencies from the fragment's component
        val fragmentComponent = FragmentComponentUtil.component(this)
        val showViewModel = viewModel
        val appComponent = fragmentComponent.appComponent
        showViewModel.sessionRepository = appComponent.sessionRepository()
        showViewModel.userContextUseCase = fragmentComponent.userContextUseCase()
        showViewModel.networkStateMonitor = appComponent.networkStateMonitorProvider.get()
        showViewModel.analyticsTracker = fragmentComponent.analyticsTracker()
        // Unchecked cast: the presenter provider's object must implement ErrorReporter, or
        // attaching throws ClassCastException.
        showViewModel.errorReporter = fragmentComponent.presenterProvider.get() as ErrorReporter
        // The base's toolbar updater and the airing check, which this screen's header needs, are set here too.
        showViewModel.chipProvider = appComponent.chipProvider.get()
        showViewModel.isCurrentlyAiringUseCase = IsCurrentlyAiringUseCase(appComponent.appClock())
        showViewModel.coroutineDispatchers = appComponent.coroutineDispatchers()
        showViewModel.userConfirmationUseCase = fragmentComponent.userConfirmationUseCase()
        showViewModel.messageQueue = fragmentComponent.messageQueue()
        // Each of these three use cases calls the repository provider. The follow and unfollow use
        // cases share one class and differ only in the second argument, 0 versus 1.
        showViewModel.getShowUseCase = GetShowUseCase(appComponent.showsRepositoryProvider.get(), 0)
        showViewModel.followShowUseCase = ShowFollowUseCase(appComponent.showsRepositoryProvider.get(), 0)
        showViewModel.channelsUseCase = fragmentComponent.channelsUseCase()
        showViewModel.eventsUseCase = fragmentComponent.eventsUseCase()
        showViewModel.unfollowShowUseCase = ShowFollowUseCase(appComponent.showsRepositoryProvider.get(), 1)
        showViewModel.playbackController = appComponent.playbackController()
        showViewModel.playbackStateTracker = PlaybackStateTracker(
            appComponent.trackPlayerInfoStreamProvider.get(),
            appComponent.playerContentUseCase()
        )
        // The tracker, the episode player and the playerContentUseCase field below are each given
        // the result of a separate playerContentUseCase() call.
        showViewModel.episodePlayer = EpisodePlayer(
            appComponent.playerController(),
            appComponent.playerContentUseCase()
        )
        showViewModel.belleTixUseCase = fragmentComponent.createBelleTixUseCases()
        showViewModel.playerContentUseCase = appComponent.playerContentUseCase()
        showViewModel.showShareUseCase = fragmentComponent.showShareUseCase()
        // The same cast rule applies here: the use case provider's object must implement
        // ShareLauncher.
        showViewModel.shareLauncher = fragmentComponent.useCaseProvider.get() as ShareLauncher
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        requireActivity().setTitle("")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)

        // The adapters receive bound method references, so header and episode clicks go straight
        // to this view model instance.
        headerAdapter = ShowHeaderAdapter(
            viewModel::navigateToChannelDetails,
            viewModel::toggleFollow,
            viewModel::shareShow,
            viewModel::togglePlaybackOfAiringShow,
        )
        episodeAdapter = ShowDetailAdapter(
            viewModel::togglePlayEpisode,
            viewModel::loadEpisodes,
        )
        binding.recycler.adapter = CompositeAdapter(headerAdapter, episodeAdapter)

        binding.recycler.layoutManager = LinearLayoutManager(requireContext())

        // Observing with viewLifecycleOwner drops these observers when the view is destroyed, so
        // they never touch a stale binding while the fragment waits on the back stack.
        viewModel.showState.observe(viewLifecycleOwner) {
            headerAdapter.radioShow = it
            // A null followed counts as not followed, because null == true is false.
            episodeAdapter.followed = it.followed == true
        }
        viewModel.eventState.observe(viewLifecycleOwner) {
            headerAdapter.event = it
        }
        viewModel.episodesState.observe(viewLifecycleOwner) {
            episodeAdapter.submitList(it)
        }
        viewModel.errorState.observe(viewLifecycleOwner) {
            episodeAdapter.setErrorState(it)
        }

        // The arguments are copied into locals, so the callback below captures plain values.
        val showViewModel = viewModel
        val navigation = RadioShowDetailsNavigation(navController)
        val showId = argsLazy.showId
        val showTitle = argsLazy.title
        val showArtists = argsLazy.artistsTagline
        // loadShow is not called directly here. It is handed to navigateOnUserContextConfirmed as
        // the block to run, together with the same navigation object.
        showViewModel.navigateOnUserContextConfirmed(navigation) {
            showViewModel.loadShow(showId, showTitle, showArtists, navigation)
        }
    }
}
