/*
 * Sets up the channel detail screen: onAttach fills the view model's dependency fields from the
 * fragment's injection component, onCreateView renders the Channel composable over that same view
 * model, and onViewCreated starts navigation for the channel given in the navigation arguments.
 * The order matters, because the composable and navigateOnUserContextConfirmed both run after
 * onAttach and read the fields set there. View model events are observed for the lifetime of each
 * view and passed to a DispatchFunction bound to this fragment.
 */
package com.obrezo.app.ui.channelDetails

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import app.actions.DeferredCall
import app.callbacks.FunctionObserver
import app.channeldetail.ChannelDetailArgs
import app.channelpage.Channel
import app.channelpage.ChannelDetailViewModel
import app.common.WatchCurrentTime
import androidx.navigation.fragment.findNavController
import app.util3.MiscUtils
import app.history.GetHistoryUseCase
import injection.FragmentComponentUtil
import ic.ShareLauncher
import app.navigation3.ChannelDetailNavigation
import app.channels.TargetHolder
import app.playback.ListenHistoryProducer
import app.ui.functions.DispatchFunction
import vote.VoteController as GetVoteCount

class ChannelDetailFragment : Fragment() {
    /**
     * Scoped to this fragment and kept across configuration changes, so the same instance can be
     * filled again in a later onAttach.
     */
    private val viewModel: ChannelDetailViewModel by viewModels()
    /**
     * Read lazily from the fragment's arguments bundle the first time it is accessed.
     */
    private val navArgs: ChannelDetailArgs by navArgs()

    override fun onAttach(context: Context) {
        super.onAttach(context)

        // Every field set in this block must be in place before onCreateView and onViewCreated
        // hand the view model to the composable and to navigation.
        FragmentComponentUtil.component(this).let {
            viewModel.authRepository = it.appComponent.authRepository()
            viewModel.subscriptionHelper = it.createSubscriptionHelper()
            viewModel.toolbarUpdater = it.appComponent.toolbarUpdaterProvider.get()
            viewModel.membershipHelper = it.createMembershipHelper()
            viewModel.playerUpdater = it.appComponent.playerUpdaterProvider.get()
            viewModel.playbackHelper = it.createPlaybackHelper()
            viewModel.trackDetails = it.trackDetails()
            viewModel.trackList = it.trackList()
            viewModel.channelUseCase = it.channelUseCase()
            viewModel.channelTrackUseCase = it.createPlayerContentHolder()

            // A new WatchCurrentTime is created and its four fields are set inside also, so the
            // view model only receives it once it is filled.
            viewModel.watchCurrentTimeUseCase = WatchCurrentTime().also { useCase ->
                useCase.timeManager = it.appComponent.timeManagerProvider.get()
                useCase.channelTrackUseCase = it.createPlayerContentHolder()
                useCase.playerContentUseCase = it.appComponent.playerContentUseCase()
                useCase.trackPlayerInfoStream = it.appComponent.trackPlayerInfoStreamProvider.get()
            }
            viewModel.getDraleLixUseCase = it.createVoteController()
            viewModel.followChannelUseCase = it.createFollowedContentHolder()
            viewModel.toggleVoteUseCase = it.createToggleVoteUseCase()
            // GetVoteCount is the import alias of VoteController, built here directly from the
            // vote repository instead of through the component.
            viewModel.getVoteCountUseCase = GetVoteCount(it.appComponent.voteRepositoryProvider.get(), 1)
            // These dependencies are requested but their results are not kept.
            it.currentlyAiringChannelEventUseCase()
            it.appComponent.playerContentUseCase()
            it.createPlayerContentHolder()
            viewModel.playerContentUseCase = it.appComponent.playerContentUseCase()
            viewModel.followedStateUseCase = it.createFollowedContentHolder()
            viewModel.playerStateUseCase = it.playerStateUseCase()
            viewModel.appFeatures = it.appComponent.appFeaturesProvider.get()
            it.getChannelTrackUseCase()
            it.getPlayerContentUseCase()
            // The history use case wraps a ListenHistoryProducer, which in turn wraps the listen
            // history repository.
            viewModel.getHistoryUseCase = GetHistoryUseCase(
                ListenHistoryProducer(it.appComponent.listenHistoryRepositoryProvider.get())
            )
            viewModel.upcomingEventsRepository = it.appComponent.upcomingEventRepositoryProvider.get()
            viewModel.timeManager = it.appComponent.appClock()
            // These dependencies are requested but their results are not kept.
            it.appComponent.appFeaturesProvider.get()
            it.appComponent.crashAnalyticsProvider.get()
            viewModel.playerSeekUseCase = it.appComponent.playerSeekUseCase()
            viewModel.onPlayerStatusUpdateUseCase = it.createTrackPlayerInfoObserver()
            viewModel.onPlayerTrackUpdateUseCase = TargetHolder(
                it.appComponent.trackPlayerInfoStreamProvider.get()
            )
            // The base's user context and connectivity, the page's offline side and its followed
            // channels, which the load reads.
            viewModel.userStateManager = it.createUserStateManager()
            viewModel.searchBarProvider = it.appComponent.searchBarProvider.get()
            viewModel.offlineContentDetailMixin = it.createOfflineContentDetailMixin()
            viewModel.onFollowedChannelsUpdateUseCase = it.createFollowedChannelsDelegate()
            // The provider's result is cast to ShareLauncher; if the provider returns any other
            // type, this throws a ClassCastException during attach.
            viewModel.analyticsTracker = it.useCaseProvider.get() as ShareLauncher
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View {
        // The composable gets the view model instance that onAttach filled in.
        return MiscUtils.createComposeView(this) {
            Channel(
                viewModel = viewModel
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so a title left by another screen is cleared again each time this
        // one comes back.
        requireActivity().setTitle("")
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // A new navigation wrapper is built for each view, around the current NavController.
        val navigation = ChannelDetailNavigation(findNavController())
        val channelId = navArgs.id as Long?
        val channelKey = navArgs.channelKey
        // The call is wrapped as an object holding the view model, navigation, id and key, so
        // navigateOnUserContextConfirmed decides when it runs.
        viewModel.navigateOnUserContextConfirmed(
            navigation,
            DeferredCall(viewModel, navigation, channelId, channelKey, 7)
        )
        // Because the owner is viewLifecycleOwner, the observer is removed when the view is
        // destroyed, and a recreated view registers exactly one new observer.
        viewModel.event.observe(viewLifecycleOwner, FunctionObserver(DispatchFunction(this, 10)))
    }
}
