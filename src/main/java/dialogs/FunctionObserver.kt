/*
 * Builds a content context menu as one ComposeView whose rows read and drive a fragment-scoped
 * ContentViewModel. onAttach fills the view model's use cases from the fragment's injection
 * component. onCreateView then gives the view model the subclass's navigation, starts loading cid
 * and composes the rows from three LiveData values. The fragment lifecycle runs onAttach before
 * onCreateView, so every use case is set before load is called. Each row passes its click straight
 * to a view model method.
 */
package dialogs

import android.content.Context
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.compose.foundation.clickable
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.fillMaxWidth
import androidx.compose.foundation.layout.padding
import androidx.compose.material3.Switch
import androidx.compose.material3.Text
import androidx.compose.runtime.getValue
import androidx.compose.runtime.livedata.observeAsState
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.ComposeView
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.unit.dp
import androidx.fragment.app.viewModels
import app.content3.ContentId
import app.content3.ContentViewModel
import app.dialogs.BaseDialogFragment
import app.navigation3.ContentNavigation
import app.offline.IsContentEnabledForOfflineUseCase
import app.offline.cleanup.OfflineContentManager
import app.player4.GetContentSyncStateUseCase
import app.player4.IsOfflineContentPlayingUseCase
import ic.ShareLauncher
import com.obrezo.jr.R
import composeui.setThemedContent
import injection.FragmentComponentUtil
import theme.ListItemTitle

/**
 * The base of a content cell's context menu (a bottom sheet): the content that [cid] names, by its
 * title, rows that play it, open its page through the menu's navigation ([createMenuNavigation]), follow it
 * and share it and, where the member's mode offers offline listening, the switch that keeps it for offline listening.
 */
abstract class FunctionObserver : BaseDialogFragment() {

    /**
     * Read in onCreateView to pick the content that the view model loads.
     */
    abstract val cid: ContentId

    /**
     * Called once per onCreateView, and its result becomes the view model's contentSearchUseCase.
     */
    abstract fun createMenuNavigation(): ContentNavigation

    /**
     * Scoped to this fragment by viewModels, so the same instance outlives a recreated view, while
     * onAttach and onCreateView set its fields again.
     */
    val viewModel by viewModels<ContentViewModel>()

    /**
     * Assigns every dependency before any view exists. The two casts on provider results throw
     * ClassCastException if those providers give another type.
     */
    override fun onAttach(context: Context) {
        super.onAttach(context)
        val component = FragmentComponentUtil.component(this)
        viewModel.getChannelUseCase = component.createChannelUseCase()
        viewModel.getPlaylistUseCase = component.createPlaylistUseCase()
        viewModel.onUserConnectivityModeUpdateUseCase = component.appComponent.appName()
        viewModel.isContentEnabledForOfflineUseCase =
            IsContentEnabledForOfflineUseCase(component.appComponent.offlineContentManagerProvider.get() as OfflineContentManager)
        viewModel.toggleContentForOfflineListeningUseCase = component.toggleContentForOfflineListeningUseCase()
        viewModel.followedStateUseCase = component.createFollowedContentHolder()
        viewModel.shareLauncher = component.useCaseProvider.get() as ShareLauncher
        viewModel.playAndGoToDetailMixin = component.createFavoritesRepository()
        viewModel.playerContentUseCase = component.appComponent.playerContentUseCase()
        // Builds the sync state from the connectivity mode, the player controller, the offline
        // repository and the subscription repository.
        viewModel.getContentSyncStatusUseCase = GetContentSyncStateUseCase(IsOfflineContentPlayingUseCase(component.appComponent.connectivityModeManager.get(), component.appComponent.playerController()),
            component.appComponent.offlineContentRepository(), component.subscriptionRepository())
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewModel.contentSearchUseCase = createMenuNavigation()
        // Runs on every view creation, so a recreated view loads cid again.
        viewModel.load(cid)
        return ComposeView(requireContext()).apply {
            setThemedContent(this) {
                // Each observeAsState starts from the LiveData's current value, so a value that is
                // already loaded shows on the first frame instead of after the next emission.
                val content by viewModel.loadedContent.observeAsState(viewModel.loadedContent.value)
                val offlineEnabled by viewModel.offlineEnabled.observeAsState(viewModel.offlineEnabled.value)
                val followed by viewModel.followedState.observeAsState(viewModel.followedState.value)
                // Nothing is drawn until content is non-null, so the sheet stays empty while
                // loading.
                content?.let {
                    Column(Modifier.padding(16.dp)) {
                        ListItemTitle(it.name)
                        Text(stringResource(R.string.play), Modifier.fillMaxWidth().clickable { viewModel.togglePlayback() }.padding(vertical = 12.dp))
                        Text(stringResource(R.string.context_menu_open), Modifier.fillMaxWidth().clickable(onClick = viewModel::goToDetail).padding(vertical = 12.dp))
                        // The row appears only once a follow state exists. Its label switches
                        // between unfollow and follow, and clicks are ignored while the state is
                        // busy or not enabled.
                        followed?.let { state ->
                            Text(stringResource(if (state.following) R.string.unfollow else R.string.follow),
                                Modifier.fillMaxWidth().clickable(state.enabled && !state.busy, onClick = viewModel::toggleFollowing).padding(vertical = 12.dp))
                        }
                        // A null offlineEnabled hides the whole switch row.
                        offlineEnabled?.let { enabled ->
                            Row(Modifier.fillMaxWidth().padding(vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
                                Text(stringResource(R.string.context_menu_offline), Modifier.weight(1f))
                                // The switch shows the observed value and passes each change to
                                // the view model. It moves only when offlineEnabled is emitted
                                // again.
                                Switch(enabled, onCheckedChange = viewModel::toggleOfflineEnabled)
                            }
                        }
                        // Like play and open, share shows whenever content is loaded.
                        Text(stringResource(R.string.share), Modifier.fillMaxWidth().clickable(onClick = viewModel::share).padding(vertical = 12.dp))
                    }
                }
            }
        }
    }
}
