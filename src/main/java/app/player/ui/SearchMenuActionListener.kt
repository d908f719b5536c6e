package app.player.ui

import android.view.MenuItem

class SearchMenuActionListener(val searchMenu: SearchMenuController) : MenuItem.OnActionExpandListener {

  /**
   * all() stops at the first handler that returns false, so the handlers after it are not called.
   */
  override fun onMenuItemActionCollapse(item: MenuItem): Boolean {
    // The search item may only collapse when every back handler lets it
    return (searchMenu.backHandlers as Iterable<SearchBackHandler>).all { it.onBackPressed() }
  }

  /**
   * Always returns true, so expansion is never blocked.
   */
  override fun onMenuItemActionExpand(item: MenuItem): Boolean {
    val searchView = searchMenu.getSearchView()
    searchView?.setQuery(searchMenu.query, false)
    return true
  }
}
