package app.channel.follow;

import app.main.Configurable;
import app.navigation.Navigator;
import premium.banner.PremiumUpsellNavigation;

public interface ChannelsView extends Configurable, PremiumUpsellNavigation, Navigator {
   /**
    * Takes the numeric channel id; a primitive long cannot be null.
    */
   void setChannelId(long channelId);

   /** Goes back to the top of the channel screens (when a page's filter cannot be shown). */
   void navigateToChannelsRoot();
}
