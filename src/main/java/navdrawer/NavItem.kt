/*
 * Drawer entry pairing a destination with icon and title resources and an availability;
 * PremiumNavItem extends it.
 */
package navdrawer

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import app.navigation.Availability
import app.navigation.Destination

open class NavItem(
    val destination: Destination,
    @DrawableRes val iconRes: Int,
    @StringRes val titleRes: Int,
    val availability: Availability,
) : NavListItem
