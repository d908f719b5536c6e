/*
 * Shows a full-screen list of shows for one style, using two view models from the parent fragment:
 * ShowsViewModel for general screen behaviour and ShowsByStyleLoader for fetching the filtered
 * list. onAttach injects both, and onCreateView renders ShowsScreen with the loader attached.
 * onViewCreated observes the loader's state, sets up navigation for this destination, configures
 * the loader with the style name and navigation, and then starts the load. The style name from the
 * navigation arguments also becomes the activity title in onResume.
 */
package com.obrezo.app.ui.showBrowsing.mix

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.navigation.fragment.navArgs
import com.obrezo.jr.R
import injection.FragmentComponentUtil
import composefragments.createComposeView
import fragmentcallbacks.ShowsFragmentCallback
import app.common.ChannelFactory
import app.navigation3.MixShowsNavigation
import observers.LiveDataObserver
import app.showlist.ShowsByStyleLoader
import shows.ShowsViewModel
import showsdata.ShowsRepository
import app.belletix.FullScreenShowsArgs
import showusecases.ShowsByStyleUseCase
import app.toolbar.ToolbarUpdater
import app.main.BaseViewModel
import app.main.UIStateManager

class FullScreenFilteredShowsFragment : Fragment() {
    private val fullScreenArgs: FullScreenShowsArgs by navArgs()
    /**
     * Both view models use requireParentFragment as owner, so they are created lazily on first
     * access and live as long as the parent fragment.
     */
    private val showsViewModel: ShowsViewModel by viewModels(
        ownerProducer = { requireParentFragment() },
    )
    private val styleLoader: ShowsByStyleLoader by viewModels(
        ownerProducer = { requireParentFragment() },
    )

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val component = FragmentComponentUtil.component(this)
        val viewModel = showsViewModel
        val appComponent = component.appComponent
        viewModel.sessionManager = appComponent.sessionManager()
        viewModel.userRepository = component.userRepository()
        viewModel.toolbarUpdater = appComponent.toolbarUpdaterProvider.get() as ToolbarUpdater
        viewModel.dialogPresenter = component.dialogPresenter()
        viewModel.uiStateManager = appComponent.uiStateManagerProvider.get() as UIStateManager
        viewModel.analyticsTracker = appComponent.analyticsTracker()
        viewModel.deepLinkHandler = component.deepLinkHandler()
        viewModel.purchaseHandler = component.purchaseHandler()
        // The loader's dependencies come from a second lookup on the same fragment and are set
        // after the shows view model is complete.
        val loaderComponent = FragmentComponentUtil.component(this)
        val loader = styleLoader
        loader.channelRepository = loaderComponent.channelRepository()
        loader.followManager = loaderComponent.followManager()
        loader.playbackController = loaderComponent.playbackController()
        loader.showDetailsRepository = loaderComponent.showDetailsRepository()
        val loaderAppComponent = loaderComponent.appComponent
        loader.analyticsTracker = loaderAppComponent.analyticsTracker()
        // The use case wraps a repository fetched from the app component's provider.
        loader.showsByStyleUseCase = ShowsByStyleUseCase(
            loaderAppComponent.showsRepositoryProvider.get() as ShowsRepository,
            2,
        )
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        return createComposeView {
            ShowsScreen(
                viewModel = showsViewModel,
                filteredShowsLoader = styleLoader,
                pagerType = MixShowsPagerType.FULL_SCREEN_FILTERED_SHOWS_PAGE,
            )
        }
    }

    override fun onResume() {
        super.onResume()
        // The title is set again on every resume, so it comes back after another screen has
        // changed it.
        requireActivity().setTitle(fullScreenArgs.styleName)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // The observer is bound to the view lifecycle, so a recreated view registers a fresh
        // observer without duplicating the old one.
        styleLoader.showsState.observe(
            viewLifecycleOwner,
            LiveDataObserver(ShowsFragmentCallback(this, 10)),
        )
        // Navigation is tied to this fragment's destination id, and the same instance is given to
        // the view model and, twice, to the loader.
        val navigation = MixShowsNavigation(
            ChannelFactory.navController(this),
            R.id.fullScreenFilteredShowsFragment,
        )
        val viewModel = showsViewModel
        BaseViewModel.navigateWithoutCallback(viewModel, navigation)
        val loader = styleLoader
        val channelFilterName = fullScreenArgs.styleName
        // The filter name and navigation must be on the loader before load() runs, which is why
        // these assignments come first.
        loader.channelFilterName = channelFilterName
        loader.navigation = navigation
        loader.showsNavigation = navigation
        // load() runs on every view creation, including a return from the back stack, because the
        // loader outlives the view.
        styleLoader.load()
    }
}
