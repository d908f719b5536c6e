/*
 * Resumes the static ExpandedPlayerViewModel.observeChannel, which takes the owner and this
 * object; invokeSuspend saves the result and sets label's sign bit first.
 */
package app.player2;

public final class ChannelWatchContinuation extends qx.c_2 {
   public Object result;
   public int label;
   public final ExpandedPlayerViewModel owner;

   public ChannelWatchContinuation(ExpandedPlayerViewModel owner, qx.c_2 completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return ExpandedPlayerViewModel.observeChannel(this.owner, this);
   }
}
