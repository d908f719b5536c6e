/*
 * Premium drawer entry whose destination, icon and title are fixed; only availability varies.
 */
package navdrawer

import app.navigation.Availability
import app.navigation.Destination
import com.obrezo.jr.R

class PremiumNavItem(
    availability: Availability
) : NavItem(Destination.PREMIUM, R.drawable.mainnav_premium, R.string.subscribe, availability)
