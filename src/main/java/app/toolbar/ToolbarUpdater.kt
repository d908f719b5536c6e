package app.toolbar

import androidx.lifecycle.viewModelScope
import app.main.MainViewModel
import app.main.ToolbarViewUpdate
import kotlinx.coroutines.launch

class ToolbarUpdater {

    /** The main view model the tabs go to (R8 had merged its holder into app.channels.DelegatingHandler). */
    var owner: MainViewModel? = null

    /** MainActivity's name for [owner]. */
    var listener: MainViewModel?
        get() = owner
        set(value) { owner = value }

    fun updateToolbar(updateInfo: ToolbarTabsUpdateInfo) {
        updateInfo.tabsView.tag = ToolbarViewTag("toolbartag-$tagCounter")
        tagCounter += 1
        owner?.run {
            val viewModel = this
            viewModel.viewModelScope.launch {
                viewModel.updateToolbarTabs(updateInfo)
            }
        }
    }

    /** The toolbar shows [updateInfo]'s view (a screen's own control, such as a spinner). */
    fun updateToolbarView(updateInfo: ToolbarViewUpdateInfo) {
        owner?.toolbarContent?.value = ToolbarViewUpdate(updateInfo)
    }

    companion object {
        @JvmField
        var tagCounter = 0
    }
}
