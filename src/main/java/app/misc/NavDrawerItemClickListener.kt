package app.misc

import navdrawer.NavDrawerController
import navdrawer.NavItem

/** A drawer item was tapped: the drawer closes and the main view model is asked to go to its destination. */
class NavDrawerItemClickListener(private val drawer: NavDrawerController) : (NavItem) -> Unit {
    override fun invoke(item: NavItem) {
        drawer.drawerLayout?.closeDrawers()
        drawer.adapter?.let {
            it.items = item
            it.notifyDataSetChanged()
        }
        drawer.activity.mainViewModel.navigateTo(item.destination)
    }
}
