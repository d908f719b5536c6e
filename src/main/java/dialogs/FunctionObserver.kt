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
import com.obrezo.jr.R
import composeui.setThemedContent
import injection.FragmentComponentUtil
import theme.ListItemTitle

/**
 * The base of a content cell's context menu (a bottom sheet): the content that [cid] names, by its
 * title, a row that opens its page through the menu's navigation ([createMenuNavigation]) and, where
 * the member's mode offers offline listening, the switch that keeps it for offline listening.
 */
abstract class FunctionObserver : BaseDialogFragment() {

    abstract val cid: ContentId

    abstract fun createMenuNavigation(): ContentNavigation

    val viewModel by viewModels<ContentViewModel>()

    override fun onAttach(context: Context) {
        super.onAttach(context)
        val component = FragmentComponentUtil.component(this)
        viewModel.getChannelUseCase = component.createChannelUseCase()
        viewModel.getPlaylistUseCase = component.createPlaylistUseCase()
        viewModel.onUserConnectivityModeUpdateUseCase = component.appComponent.appName()
        viewModel.isContentEnabledForOfflineUseCase =
            IsContentEnabledForOfflineUseCase(component.appComponent.offlineContentManagerProvider.get() as OfflineContentManager)
        viewModel.toggleContentForOfflineListeningUseCase = component.toggleContentForOfflineListeningUseCase()
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View {
        viewModel.contentSearchUseCase = createMenuNavigation()
        viewModel.load(cid)
        return ComposeView(requireContext()).apply {
            setThemedContent(this) {
                val content by viewModel.loadedContent.observeAsState(viewModel.loadedContent.value)
                val offlineEnabled by viewModel.offlineEnabled.observeAsState(viewModel.offlineEnabled.value)
                content?.let {
                    Column(Modifier.padding(16.dp)) {
                        ListItemTitle(it.name)
                        Text(stringResource(R.string.context_menu_open), Modifier.fillMaxWidth().clickable(onClick = viewModel::goToDetail).padding(vertical = 12.dp))
                        offlineEnabled?.let { enabled ->
                            Row(Modifier.fillMaxWidth().padding(vertical = 4.dp), verticalAlignment = Alignment.CenterVertically) {
                                Text(stringResource(R.string.context_menu_offline), Modifier.weight(1f))
                                Switch(enabled, onCheckedChange = viewModel::toggleOfflineEnabled)
                            }
                        }
                    }
                }
            }
        }
    }
}
