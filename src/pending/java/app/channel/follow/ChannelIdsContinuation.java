/*
 * Re-enters ChannelsViewModel.loadChannelIds for its owner: invokeSuspend saves the incoming
 * result, sets the sign bit of label without touching its low bits, and passes itself back in.
 */
package app.channel.follow;

public final class ChannelIdsContinuation extends qx.c_2 {
   public Object result;
   public int label;
   public final ChannelsViewModel owner;

   public ChannelIdsContinuation(ChannelsViewModel owner, qx.c_2 completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return ChannelsViewModel.loadChannelIds(this.owner, this);
   }
}
