/*
 * Provides the search action item to a menu host and keeps visibility, query and expansion in
 * fields. Calls made before the menu exists are therefore replayed when onCreateMenu inflates it.
 * onCreateMenu wires the SearchView listeners and SearchMenuActionListener back to this
 * controller, and listeners decides whether the search may close.
 */
package app.player.ui

import android.view.Menu
import android.view.MenuInflater
import android.view.MenuItem
import androidx.appcompat.widget.SearchView
import androidx.core.view.MenuProvider
import com.obrezo.jr.R

class SearchMenuController : MenuProvider {
  var menuInflated = false
  var searchMenuItem: MenuItem? = null

  var pendingIconified: Boolean? = null
  var query: String? = null
  @JvmField var iconified = false
  var pendingQuery: String? = null
  /**
   * During construction this is set to the same list as listeners, and SearchMenuActionListener
   * reads it as its back handlers.
   */
  var backHandlers: Any? = null

  override fun onMenuItemSelected(menuItem: MenuItem): Boolean {
    return menuItem.itemId == R.id.searchItem
  }

  override fun onCreateMenu(menu: Menu, menuInflater: MenuInflater) {
    menuInflater.inflate(R.menu.search_menu, menu)
    val searchMenuItem = menu.findItem(R.id.searchItem)
    this.searchMenuItem = searchMenuItem
    searchMenuItem.isVisible = visible
    if (!menuInflated) {
      menuInflated = true
      // Apply state that was requested before the menu existed
      pendingIconified?.let { iconified ->
        setIconified(iconified)
        pendingIconified = null
      }
      pendingQuery?.let { query ->
        if (searchMenuItem == null) {
          pendingQuery = query
        } else {
          this.query = query
          getSearchView()?.post { applyQuery(query) }
        }
        pendingQuery = null
      }
    }
    val searchView = getSearchView()
    if (searchView != null) {
      // A true iconified passes false to SearchView.setIconified and expands the action item, so
      // the stored state opens the search view again when the menu is recreated.
      searchView.setIconified(!iconified)
      if (iconified) {
        searchMenuItem?.expandActionView()
      }
      searchView.setSubmitButtonEnabled(false)
      // The query text listener is attached only after this, so the restored query does not reach
      // SearchQueryListener.
      searchView.setQuery(query, true)
      searchView.setOnSearchClickListener { iconified = true }
      // Returns true, keeping the view open, as soon as one handler returns false; all stops at
      // that handler. With no listeners, the close goes ahead.
      searchView.setOnCloseListener { !listeners.all { it.onBackPressed() } }
      searchView.setOnQueryTextListener(SearchQueryListener(this))
    }
    searchMenuItem.setOnActionExpandListener(SearchMenuActionListener(this))
  }

  /** The search screens resumed now; they get the typed text and decide on back. */
  val listeners = mutableListOf<SearchBackHandler>().also { backHandlers = it }

  /** Whether the search item shows; hidden until a search screen shows it. */
  @JvmField var visible = false

  fun setVisible(visible: Boolean) {
    this.visible = visible
    searchMenuItem?.isVisible = visible
  }

  /** The view that a query is applied on. */
  fun queryView(): SearchView? = getSearchView()

  fun applyQuery(query: String) {
    getSearchView()?.setQuery(query, false)
  }

  fun getSearchView(): SearchView? {
    return searchMenuItem?.actionView as? SearchView
  }

  fun setIconified(iconified: Boolean) {
    val searchView = getSearchView()
    // Without a search view, the request waits in pendingIconified until onCreateMenu applies it.
    if (searchView == null) {
      pendingIconified = iconified
      return
    }

    searchView.setIconified(!iconified)
    if (iconified) {
      searchMenuItem?.expandActionView()
    } else {
      searchMenuItem?.collapseActionView()
    }
    this.iconified = iconified
  }
}
