package app.channel.follow;

import app.utils.AppUtils;

public final class ChannelFilter extends AppUtils {
   /**
    * Two distinct stateless instances; they differ only by identity.
    */
   public static final ChannelFilter ALL = new ChannelFilter();
   public static final ChannelFilter FOLLOWED = new ChannelFilter();
}
