package app.player.ui

import app.search3.ScreenUiState
import app.search3.SearchTab
import com.obrezo.app.ui.search.SearchFragment
import com.obrezo.jr.R

class SearchBackHandler(val fragment: SearchFragment) {

    /**
     * Returns false when it only switches the tab back to ALL, which keeps a collapsing search
     * item expanded; returns true once already on ALL.
     */
    fun onBackPressed(): Boolean {
        // If we're not searching for "ALL", then just navigate to "ALL."
        val searchTab = (fragment.viewModel.searchStateReadOnly.value as ScreenUiState).selectedFilterTab()
        if (searchTab != SearchTab.ALL) {
            val viewModel = fragment.viewModel
            viewModel.setTab(SearchTab.ALL)
            return false
        }

        val navController = (fragment.viewModel.navigation as SearchRoute).navController
        // Pops the search destination and what is above it, when it is on the back stack.
        navController.popBackStack(R.id.searchFragment, true, false)
        return true
    }

    fun reset() {}
}
