/*
 * Navigation for the mix shows screen. showContent goes to a ContentNavigatorHelper, while the
 * premium screen and the premium-only announcement are both delegated to a PremiumOfferNavigation
 * on the same nav controller.
 */
package app.navigation3

import app.channel.state.ContentItem2
import app.navhost.NavigationRef
import com.obrezo.jr.R
import premium.banner.ChannelWithFilters

class MixShowsNavigation @JvmOverloads constructor(
    navController: NavigationRef,
    override val destinationId: Int = R.id.mixShowsNavigatorFragment
) : BaseNavigation(navController), ChannelWithFilters {

    private val premiumNavigation: PremiumOfferNavigation = PremiumOfferNavigation(navController, 2)

    private val helper = ContentNavigatorHelper(navController)

    override fun showContent(content: ContentItem2) {
        helper.showContent(content)
    }

    override fun navigateToPremium() {
        premiumNavigation.navigateToPremium()
    }

    override fun showPremiumOnlyAnnouncement(totalOfflineContentSizeInMs: Int) {
        premiumNavigation.showPremiumOnlyAnnouncement(totalOfflineContentSizeInMs)
    }
}
