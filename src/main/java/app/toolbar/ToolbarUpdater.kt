package app.toolbar

import androidx.lifecycle.viewModelScope
import app.channels.DelegatingHandler
import app.main.MainViewModel
import compose.ComposeErrors
import kotlinx.coroutines.launch

class ToolbarUpdater {

    var owner: DelegatingHandler? = null

    fun updateToolbar(updateInfo: ToolbarTabsUpdateInfo) {
        updateInfo.tabsView.tag = ToolbarViewTag(ComposeErrors.generateTag(tagCounter, "toolbartag-"))
        tagCounter += 1
        owner?.run {
            val viewModel = hub as MainViewModel
            viewModel.viewModelScope.launch {
                viewModel.updateToolbarTabs(updateInfo)
            }
        }
    }

    companion object {
        @JvmField
        var tagCounter = 0
    }
}
