package app.channel.follow;

import app.main.Configurable;
import navigation.Navigator;
import premium.PremiumUpsellView;

public interface ChannelsView extends Configurable, PremiumUpsellView, Navigator {
   /**
    * Takes the numeric channel id; a primitive long cannot be null.
    */
   void setChannelId(long channelId);
}
