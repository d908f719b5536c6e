/*
 * Shows one content item's offline sync state as a Compose dialog backed by PlayerViewModel.
 * onAttach fills the view model's dependencies from the fragment component. setUpDialog parses the
 * content key from the navigation arguments, hands it and a navigation object to the view model,
 * and starts loading the sync state. createComposeView renders ContentOfflineSync over that same
 * view model. When the dialog is dismissed, pending downloads are started through the offline
 * content manager held by the toggle use case.
 */
package com.obrezo.app.ui.contentDetail.offlineSync

import android.content.Context
import android.content.DialogInterface

import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs

import app.artwork.ContentKeyParser

import app.player4.ToggleContentForOfflineListeningUseCase

import composedialog.ComposeDialogFragment

import injection.FragmentComponentUtil

import kotlinx.coroutines.launch

import app.navigation3.PremiumOfferNavigation as ContentOfflineSyncNavigation

import app.offline.cleanup.OfflineContentManager

import app.offline.sync.ContentOfflineSyncDialogFragmentArgs as SyncableContentArgs

import app.player4.PlayerViewModel

import app.player4.IsOfflineContentPlayingUseCase
import app.player4.GetContentSyncStateUseCase
import app.player4.PlayOrPauseOfflineContentUseCase

class ContentOfflineSyncDialogFragment: ComposeDialogFragment() {

    /**
     * Scoped to this dialog through viewModels, so the dependencies set in onAttach and the id set
     * in setUpDialog land on the same instance the Compose content reads.
     */
    private val contentSyncViewModel by viewModels<PlayerViewModel>()
    private val syncableContentArgs by navArgs<SyncableContentArgs>()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Hands the view model its dependencies from the component
        val component = FragmentComponentUtil.component(this)
        val viewModel = contentSyncViewModel
        // The sync-state use case gets its own IsOfflineContentPlayingUseCase, a separate instance from the one
        // assigned to taskDispatcher below.
        viewModel.syncStateUseCase = GetContentSyncStateUseCase(
            IsOfflineContentPlayingUseCase(
                component.appComponent.connectivityModeManager.get(),
                component.appComponent.downloadManager()
            ),
            component.appComponent.offlineContentRepository(),
            component.subscriptionRepository()
        )
        val appComponent = component.appComponent
        viewModel.taskDispatcher = IsOfflineContentPlayingUseCase(
            appComponent.connectivityModeManager.get(),
            appComponent.downloadManager()
        )
        viewModel.playbackController = component.playbackController()
        viewModel.toggleContentForOfflineListeningUseCase = component.toggleContentForOfflineListeningUseCase()
        viewModel.downloadSettingsRepository = component.downloadSettingsRepository()
        viewModel.coroutineDispatchers = appComponent.coroutineDispatchers()
        // The play button's use case, which the view model also needs, is set here too.
        viewModel.playOrPauseOfflineContentUseCase = PlayOrPauseOfflineContentUseCase(appComponent.playerController())
    }

    override fun createComposeView(): ComposeView {
        return buildComposeView {
            ContentOfflineSync(contentSyncViewModel)
        }
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        val toggleUseCase: ToggleContentForOfflineListeningUseCase = contentSyncViewModel.toggleContentForOfflineListeningUseCase
        // The cast throws ClassCastException if the toggle use case holds some other kind of
        // manager.
        val contentSummary = toggleUseCase.offlineContentManager as OfflineContentManager
        // The downloads are launched in the manager's own coroutineScope rather than
        // viewModelScope, so they are not tied to this dialog's view model.
        contentSummary.coroutineScope.launch { contentSummary.startPendingDownloads() }
    }

    override fun setUpDialog() {
        // ContentKeyParser returns null for a key it cannot parse, and setup then fails with an
        // IllegalArgumentException that quotes the raw argument.
        val syncableContentId = ContentKeyParser.parse(syncableContentArgs.syncableContentId)
            ?: throw IllegalArgumentException("Invalid syncableContentId: ${syncableContentArgs.syncableContentId}")
        val viewModel = contentSyncViewModel
        val navigation = ContentOfflineSyncNavigation(findNavController(), 0)
        viewModel.syncableContentId = syncableContentId
        viewModel.navigation = navigation
        // Launched in viewModelScope after both fields above are assigned, so the load is
        // cancelled when the view model is cleared.
        viewModel.viewModelScope.launch { viewModel.loadSyncState() }
    }
}
