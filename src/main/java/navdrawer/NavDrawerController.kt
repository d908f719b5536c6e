/*
 * Keeps the navigation drawer's items, lock state and inset sizing in step with the activity.
 * updateAvailability rebuilds the item list and, once an adapter is attached, hands it the visible
 * items. applyConfig sets the swipe lock and the toolbar icon from the UI config. activity and
 * leftNavDrawer must be assigned before applySizes runs, while calls on the nullable drawer parts
 * are skipped until those parts are set.
 */
package navdrawer

import androidx.appcompat.app.ActionBarDrawerToggle
import androidx.core.view.updateLayoutParams
import androidx.drawerlayout.widget.DrawerLayout
import androidx.recyclerview.widget.RecyclerView
import app.main.UIConfig
import app.misc.DrawerSide
import app.navigation.Availability
import app.navigation.Destination
import app.ui.insets.InsetSizes
import app.ui.insets.InsetsAware
import app.ui.settings.MultiItemAdapter
import com.obrezo.app.ui.MainActivity
import com.obrezo.jr.R

class NavDrawerController(val navExecutor: MainActivity) : InsetsAware {
    var drawerLayout: DrawerLayout? = null

    var drawerToggle: ActionBarDrawerToggle? = null

    val drawerGravity: DrawerSide = DrawerSide.LEFT
    val drawerEnabled = true


    /**
     * Listed in display order; updateAvailability keeps this order and passes divider entries
     * through unchanged.
     */
    var items: List<NavListItem> = listOf(
        NavItem(
            Destination.CHANNELS,
            R.drawable.mainnav_channels,
            R.string.nav_channels,
            Availability.AVAILABLE,
        ),
        LabeledDividerItem(),
        NavItem(
            Destination.LIKES,
            R.drawable.mainnav_likes,
            R.string.nav_likes,
            Availability.AVAILABLE,
        ),
        SimpleDividerItem,
        PremiumNavItem(Availability.AVAILABLE),
        NavItem(
            Destination.MY_ACCOUNT,
            R.drawable.mainnav_my_account,
            R.string.nav_my_account,
            Availability.AVAILABLE,
        ),
    )

    lateinit var activity: MainActivity
    var adapter: MultiItemAdapter? = null

    fun applyConfig(config: UIConfig) {
        val showIcon = config.showMainNav

        // All three must hold: for example, main nav and toolbar on but a back button shown gives
        // false, which locks the drawer closed.
        val showMainNav = showIcon
                && config.showToolbar
                && !config.showBackButton

        // the drawer can only be swiped open while the main nav is shown
        drawerLayout?.setDrawerLockMode(
            if (showMainNav) DrawerLayout.LOCK_MODE_UNLOCKED else DrawerLayout.LOCK_MODE_LOCKED_CLOSED
        )
        drawerToggle?.run {
            // Unlike swiping, the icon ignores showToolbar; syncState makes the toggle redraw its
            // indicator for the new setting.
            isDrawerIndicatorEnabled = showIcon && !config.showBackButton
            syncState()
        }
    }

    /**
     * Matches NavItem entries, including PremiumNavItem; dividers never match, and no match gives
     * null.
     */
    fun findItem(destination: Destination): NavListItem? {
        return items.firstOrNull {
            it is NavItem && it.destination == destination
        }
    }

    fun updateAvailability(availabilityMap: Map<Destination, Availability>) {
        val list = ArrayList<NavListItem>(items.size)

        for (nav in items) {
            val toAdd =
                if (nav is NavItem) {
                    // Destinations absent from the map keep their item; present ones get a new
                    // item because availability is a read-only property.
                    val newAvailability = availabilityMap[nav.destination]
                    if (newAvailability != null)
                        // Tested first so a premium entry stays a PremiumNavItem with its fixed
                        // icon and title.
                        if (nav is PremiumNavItem) {
                            PremiumNavItem(newAvailability)
                        } else {
                            NavItem(nav.destination, nav.iconRes, nav.titleRes, newAvailability)
                        }
                    else nav
                } else {
                    nav
                }

            list += toAdd
        }

        items = list

        adapter?.let {
            // Only the adapter's copy drops hidden items; items keeps them so a later update can
            // show them again.
            it.data = list.filterHidden()
            it.notifyDataSetChanged()
        }
    }

    override fun applySizes(sizes: InsetSizes) {
        leftNavDrawer.updateLayoutParams {
            // The left inset widens the drawer in pixels. For example, a 280px base plus a 48px
            // inset gives 328px.
            width = activity.resources.getDimensionPixelSize(R.dimen.sidenav_base_width) + sizes.leftPx
        }
        // Insets pad the left, top and bottom; the existing right padding is kept.
        leftNavDrawer.setPadding(
                sizes.leftPx,
                sizes.topPx,
                leftNavDrawer.paddingRight,
                sizes.bottomPx
        )
    }

    companion object {
        // drops the items whose availability is HIDDEN
        fun List<NavListItem>.filterHidden(): ArrayList<NavListItem> {
            val list = ArrayList<NavListItem>()
            for (o in this) {
                if (o is NavItem && o.availability == Availability.HIDDEN) {
                    continue
                }
                list.add(o)
            }
            return list
        }
    }

    lateinit var leftNavDrawer: RecyclerView
}
