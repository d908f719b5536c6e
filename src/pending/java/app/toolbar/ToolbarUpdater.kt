package app.toolbar

import androidx.lifecycle.viewModelScope
import app.channels.DelegatingHandler
import app.main.MainViewModel
import kotlinx.coroutines.launch

class ToolbarUpdater {

    var owner: DelegatingHandler? = null

    fun updateToolbar(updateInfo: ToolbarTabsUpdateInfo) {
        updateInfo.tabsView.tag = ToolbarViewTag("toolbartag-$tagCounter")
        tagCounter += 1
        owner?.run {
            val viewModel = target as MainViewModel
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
