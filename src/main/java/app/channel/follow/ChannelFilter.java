/*
 * Two shared filter values, ALL and FOLLOWED, told apart only by object identity.
 */
package app.channel.follow;

import app.channel.state.NowPlayingState;

public final class ChannelFilter implements NowPlayingState {
   public static final ChannelFilter ALL = new ChannelFilter();
   public static final ChannelFilter FOLLOWED = new ChannelFilter();
}
