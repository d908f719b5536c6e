/*
 * Base for dialog fragments that show a Compose content grid for a contentId supplied by each
 * subclass. The shared ContentViewModel gets its use cases from the fragment component on attach,
 * and creating the view starts fetching the content. Once the view exists, the fragment watches
 * the view model: it dismisses itself when offline availability turns false and shows each message
 * as a toast. On dismissal in offline mode, delayed offline mode is started in the offline content
 * manager's own scope.
 */
package app.callbacks

import android.app.Dialog
import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Toast
import androidx.compose.ui.platform.ComposeView
import androidx.fragment.app.viewModels
import androidx.lifecycle.viewModelScope
import app.content3.ContentId
import app.content3.ContentViewModel
import app.navigation3.ContentNavigation
import app.contentrequest.ContentRequestUseCase
import app.dialogs.BaseDialogFragment
import injection.FragmentComponentUtil
import app.offlinecontent.IsContentEnabledForOfflineUseCase
import app.theme.setThemedContent
import com.google.android.material.bottomsheet.BottomSheetDialog
import kotlinx.coroutines.launch

abstract class BaseContentGridFragment : BaseDialogFragment() {
    abstract val contentId: ContentId

    abstract val navigation: ContentNavigation

    val viewModel by viewModels<ContentViewModel>()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val component = FragmentComponentUtil.component(this)
        // Done in onAttach so every use case is set before onCreateView starts the fetch that
        // relies on them.
        viewModel.apply {
            getChannelUseCase = component.createGetChannelUseCase()
            getPlaylistUseCase = component.createGetPlaylistUseCase()
            contentShareUseCase = component.createContentShareUseCase()
            playerContentUseCase = component.appComponent.sessionManager
            isContentEnabledForOfflineUseCase = IsContentEnabledForOfflineUseCase(component.createOfflineContentFlows())
            getContentSyncStatusUseCase = component.createOfflineContentFlows()
            onUserConnectivityModeUpdateUseCase = component.appComponent.cacheManager
            toggleContentForOfflineListeningUseCase = component.playlistsRepository
            contentRequestUseCase = ContentRequestUseCase(component.appComponent.streamingProvider.get())
            followedStateUseCase = component.createFollowedContentHolder()
            offlineDownloadUseCase = component.downloadManager.get()
        }
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?,
    ): View {
        viewModel.apply {
            // Set before the launch below, so the fetch starts with navigation already in place.
            contentSearchUseCase = navigation
            // Runs in viewModelScope, so the fetch is not tied to the view, and each call of
            // onCreateView starts another one.
            viewModelScope.launch {
                FetchContentUseCase(navigation, contentId).execute()
            }
        }

        return ComposeView(requireContext()).apply {
            // The grid receives this fragment, giving it access to viewModel and navigation.
            setThemedContent { ContentGrid(this@BaseContentGridFragment) }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        // Any false value, the first included, dismisses the dialog.
        viewModel.isOfflineAvailable.observe(viewLifecycleOwner) { offlineAvailable ->
            if (!offlineAvailable) {
                dismiss()
            }
        }

        // Each Message from items is shown as a short toast with its text.
        viewModel.items.observe(viewLifecycleOwner, this::showToast)
    }

    private fun showToast(message: ContentViewModel.Message) {
        Toast.makeText(requireContext(), message.text, Toast.LENGTH_SHORT).show()
    }

    override fun onCreateDialog(savedInstanceState: Bundle?): Dialog {
        val dialog = super.onCreateDialog(savedInstanceState)
        // Runs once the dialog is shown and only changes BottomSheetDialog instances; other
        // dialogs are left as they are.
        dialog.setOnShowListener { (it as? BottomSheetDialog)?.removeTransparentBackground() }
        return dialog
    }

    override fun onDismiss(dialog: DialogInterface) {
        super.onDismiss(dialog)
        viewModel.apply {
            // Nothing is started when not in offline mode.
            if (isOfflineMode) {
                // The work runs in the manager's own scope so it outlives this dialog
                val offlineContentManager = toggleContentForOfflineListeningUseCase.offlineContentManager
                offlineContentManager.scope.launch {
                    offlineContentManager.startOfflineModeWithDelay()
                }
            }
        }
    }

}
