package app.player.ui

import androidx.lifecycle.viewModelScope
import app.channelpage.SuspendLambdaTask
import app.search3.ScreenUiState
import app.search3.SearchTab
import com.obrezo.app.ui.search.SearchFragment
import com.obrezo.jr.R
import kotlinx.coroutines.launch

class SearchBackHandler(val fragment: SearchFragment) {

    /**
     * Returns false when it only switches the tab back to ALL, which keeps a collapsing search
     * item expanded; returns true once already on ALL.
     */
    fun onBackPressed(): Boolean {
        // If we're not searching for "ALL", then just navigate to "ALL."
        val searchTab = currentTab(fragment.viewModel.searchStateReadOnly.value as ScreenUiState)
        if (searchTab != SearchTab.ALL) {
            val viewModel = fragment.viewModel
            viewModel.viewModelScope.launch(block = SuspendLambdaTask(viewModel, SearchTab.ALL, null, 23))
            return false
        }

        val navController = (fragment.viewModel.navigation as SearchRoute).navController.b
        val isSearchNavDestination = navController.l(R.id.searchFragment, true, false)
        // Pops the back stack only when the lookup for the search destination succeeds.
        if (isSearchNavDestination) {
            navController.b()
        }
        return true
    }

    fun reset() {}
}
