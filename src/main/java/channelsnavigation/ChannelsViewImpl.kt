/*
 * Turns each channel-page request into a move on the given NavController: global actions to
 * channel detail and premium, a pop back to the channels navigator, and ContentNavigator for
 * content items.
 */
package channelsnavigation

import androidx.core.os.bundleOf
import androidx.navigation.NavController
import app.channel.follow.ChannelsView
import app.channel.state.ContentItem2
import app.channeldetail.ChannelDetailArgs
import app.navigation3.ContentNavigator
import com.obrezo.jr.R

/** Where the channel pages navigate to, through the nav host's controller. */
class ChannelsViewImpl(private val navController: NavController) : ChannelsView {

    override fun setChannelId(channelId: Long) {
        // ChannelDetailArgs packs the channel id into the bundle that the detail destination
        // reads.
        navController.navigate(R.id.action_global_channelDetail, ChannelDetailArgs(2, null, channelId).toBundle())
    }

    override fun navigateToChannelsRoot() {
        // With inclusive set to false, only the screens above the channels navigator are popped
        // and the navigator itself stays.
        navController.popBackStack(R.id.channelsNavigatorFragment, false)
    }

    override fun openPremiumPassScreen(premiumPassId: String) {
        navController.navigate(R.id.action_global_premium, bundleOf("premiumPassId" to premiumPassId))
    }

    override fun openPremiumScreen() {
        navController.navigate(R.id.action_global_premium)
    }

    /**
     * A new ContentNavigator is made for each call, over the same controller.
     */
    override fun navigate(content: ContentItem2) = ContentNavigator(navController).navigate(content)
}
