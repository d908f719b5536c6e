/*
 * Re-enters updateChannels on its owner with a null list and itself, after saving the result and
 * setting label's sign bit; the channels field is not written here.
 */
package app.channel.follow;

import java.util.List;

public final class ChannelsUpdateContinuation extends qx.c_2 {
   public List channels;
   public Object result;
   public int label;
   public final ChannelsViewModel owner;

   public ChannelsUpdateContinuation(ChannelsViewModel owner, ox.a_2 completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.owner.updateChannels(null, this);
   }
}
