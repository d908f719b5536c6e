/*
 * Hosts the offline content screen in Compose and hands its view model every collaborator during
 * onAttach. The first eight assignments match those the likes screen makes. The rest add a
 * downloader, an offline content holder, offline track and show repositories, content removal,
 * storage info and connectivity monitoring. The holder is built from the offline content manager
 * provider with a cast, so a provider returning another type would throw ClassCastException at
 * attach. Content loads only when navigateOnUserContextConfirmed invokes the callback that
 * onViewCreated passes it.
 */
package com.obrezo.app.ui.offlineMode.content

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import com.obrezo.jr.R
import composeutil.composeFragmentView
import navigation.navController
import offline.content.OfflineContentHolder
import app.offline.cleanup.OfflineContentManager
import app.offline3.OfflineModeContentViewModel
import offlinenavigation.OfflineContentNavigation
import injection.FragmentComponentUtil

class OfflineModeContentFragment : Fragment() {
    private val viewModel: OfflineModeContentViewModel by viewModels()

    override fun onAttach(context: Context) {
        super.onAttach(context)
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
        // The downloader is app-wide, while the offline repositories, remover, storage info
        // provider and connectivity monitor below come from fragment-level factories.
        viewModel.downloader = appComponent.createDownloader()
        // component.appComponent is the same object as appComponent above; the holder takes the
        // offline content manager plus a fixed integer.
        viewModel.offlineContentHolder =
            OfflineContentHolder(component.appComponent.offlineContentManagerProvider.get() as OfflineContentManager, 0)
        viewModel.offlineTracksRepository = component.createOfflineTracksRepository()
        viewModel.offlineShowsRepository = component.createOfflineShowsRepository()
        viewModel.offlineContentRemover = component.createOfflineContentRemover()
        viewModel.storageInfoProvider = component.createStorageInfoProvider()
        viewModel.connectivityMonitor = component.createConnectivityMonitor()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View? {
        return composeFragmentView {
            OfflineModeContentScreen(viewModel = viewModel)
        }
    }

    override fun onResume() {
        super.onResume()
        // The title is set on each resume, so it comes back whenever the user returns to this
        // screen.
        requireActivity().setTitle(R.string.nav_offline_mode_content)
    }


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Unlike the likes screen, this callback ignores the value it receives, and
        // loadOfflineContent takes no argument.
        viewModel.navigateOnUserContextConfirmed(OfflineContentNavigation(navController)) {
            viewModel.loadOfflineContent()
        }
    }
}
