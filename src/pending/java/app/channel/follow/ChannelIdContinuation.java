/*
 * Resumes ChannelsNavigatorViewModel.loadChannel: invokeSuspend records the result, sets label's
 * sign bit and calls loadChannel again with the owner, a null argument and itself. channelId is
 * left as it was.
 */
package app.channel.follow;

public final class ChannelIdContinuation extends qx.c_2 {
   public String channelId;
   public Object result;
   public int label;
   public final ChannelsNavigatorViewModel owner;

   public ChannelIdContinuation(ChannelsNavigatorViewModel owner, qx.c_2 completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return ChannelsNavigatorViewModel.loadChannel(this.owner, null, this);
   }
}
