/*
 * Carries title, sourceVm, result and label for ChannelsViewModel.resolveTitle. invokeSuspend
 * writes only result and label, setting label's sign bit, then calls resolveTitle with the owner,
 * null and itself.
 */
package app.channel.follow;

public final class ChannelTitleContinuation extends qx.c_2 {
   public String title;
   public ChannelsViewModel sourceVm;
   public Object result;
   public int label;
   public final ChannelsViewModel owner;

   public ChannelTitleContinuation(ChannelsViewModel owner, qx.c_2 completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return ChannelsViewModel.resolveTitle(this.owner, null, this);
   }
}
