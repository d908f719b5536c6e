/*
 * Offline-settings screen as a fragment that hosts a Compose UI and hands every action to
 * OfflineSettingsViewModel. onAttach fills the view model's fields from the fragment and app
 * components. This happens before onViewCreated passes the view model a navigation object and
 * before onResume calls into it. After that, the lifecycle callbacks drive the view model:
 * onResume sets the activity title and notifies it, onPause cancels its refresh job, and
 * onDestroyView notifies it from the view model's own scope.
 */
package com.obrezo.app.ui.offlineMode.settings

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import app.offline3.OfflineSettingsViewModel
import com.obrezo.jr.R
import compose.ComposeView
import injection.FragmentComponentUtil
import downloads.ClearDownloadsUseCase
import kotlinx.coroutines.launch
import app.detail2.DetailNavDestination as FragmentNavigation
import preferences.PreferenceUseCase
import preferences.ReadPreferenceUseCase
import quality.DownloadQualityUseCase
import storage.StorageUsageUseCase
import subscription.SubscriptionStatusUseCase
import androidx.navigation.fragment.NavHostFragment.Companion.findNavController

class OfflineSettingsFragment : Fragment() {
    /**
     * The lazy delegate creates the view model on first access, which here is onAttach. The same
     * instance is kept across configuration changes, so each later onAttach reassigns its fields.
     */
    private val viewModel: OfflineSettingsViewModel by viewModels()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Injects the view model's dependencies
        val component = FragmentComponentUtil.component(this)
        val graph = component.appComponent
        // Every field is reassigned on each attach, and the view model must not read them before
        // this point.
        viewModel.dispatchers = graph.dispatchers()
        viewModel.resourceProvider = component.resourceProvider()
        viewModel.eventBus = graph.eventBusProvider.get()
        viewModel.screenRouter = component.screenRouter()
        viewModel.dialogManager = graph.dialogManagerProvider.get()
        viewModel.appScope = graph.appScope()
        viewModel.offlineStorage = component.offlineStorage()
        viewModel.downloadManager = component.downloadManager()
        viewModel.readPreferenceUseCase = ReadPreferenceUseCase(graph.preferencesProvider.get())
        viewModel.savePreferenceUseCase = PreferenceUseCase(graph.preferencesProvider.get(), 1)
        viewModel.loadPreferenceUseCase = PreferenceUseCase(graph.preferencesProvider.get(), 0)
        viewModel.storageUsageUseCase =
            StorageUsageUseCase(graph.downloadStoreProvider.get(), graph.preferencesProvider.get())
        viewModel.clearDownloadsUseCase = ClearDownloadsUseCase(graph.downloadStoreProvider.get())
        viewModel.subscriptionStatusUseCase = SubscriptionStatusUseCase(graph.subscriptionStoreProvider.get())
        viewModel.downloadQualityUseCase = DownloadQualityUseCase(graph.downloadQueueProvider.get(), 1)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        // The screen's two callbacks are bound method references, so the Compose tree calls the
        // view model directly.
        return ComposeView(this) {
            OfflineSettingsScreen(
                onSuccessClicked = viewModel::onSuccessClicked,
                onSuccessSelectionCancelled = viewModel::onSuccessSelectionCancelled
            )
        }
    }

    override fun onDestroyView() {
        // This is launched in the view model's scope rather than the fragment's, so the call still
        // runs after the view is gone. It is cancelled only when the view model itself is cleared.
        viewModel.viewModelScope.launch { viewModel.onViewDestroyed() }
        super.onDestroyView()
    }

    override fun onPause() {
        viewModel.refreshJob?.cancel()
        // Nulling the field after cancelling leaves no reference to the cancelled job.
        viewModel.refreshJob = null
        super.onPause()
    }

    override fun onResume() {
        super.onResume()
        requireActivity().setTitle(R.string.nav_offline_settings)
        viewModel.onResume()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        val navigation = FragmentNavigation(findNavController(this), 2)
        // The lambda is handed over with the navigation object, and the view model decides when to
        // call onNavigationReady.
        viewModel.setNavigation(navigation) { viewModel.onNavigationReady() }
    }
}
