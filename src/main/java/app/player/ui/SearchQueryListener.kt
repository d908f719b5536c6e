package app.player.ui

import androidx.appcompat.widget.SearchView

/** Hands the text typed in the search box to the view model of each resumed search screen. */
class SearchQueryListener(val searchMenu: SearchMenuController) : SearchView.OnQueryTextListener {

    override fun onQueryTextChange(newText: String?): Boolean {
        for (handler in searchMenu.listeners) {
            handler.fragment.viewModel.setQuery(newText ?: "")
        }
        return true
    }

    override fun onQueryTextSubmit(query: String?): Boolean = false
}
