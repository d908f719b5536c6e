/*
 * Holds fixed settings for the channels screen: the constructor fills three final fields once, and
 * the getters return them, with the title doubling as the screen source.
 */
package app.channel.follow;

import app.main.BaseStateHolder;
import app.main.UIConfig;

public final class ChannelsScreenConfig extends BaseStateHolder {
   public final String screenName;
   public final String title;
   public final UIConfig uiConfig;

   public ChannelsScreenConfig() {
      this.screenName = "FullScreenChannelsViewModel";
      this.title = "Channels";
      // Built once here from UIConfig.copy over a new UIConfig, so every getScreenConfig call
      // returns this same object.
      this.uiConfig = UIConfig.copy(new UIConfig(true, false, false, true, false, true, true, true), true, false, false, 249);
   }

   @Override
   public final String getScreenName() {
      return this.screenName;
   }

   @Override
   public final String getScreenSource() {
      return this.title;
   }

   @Override
   public final UIConfig getScreenConfig() {
      return this.uiConfig;
   }
}
