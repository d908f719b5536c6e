/*
 * Re-enters recordShow on the owning ExpandedPlayerViewModel with two null arguments and itself,
 * after storing the result and setting label's sign bit; show and viewModel are not written here.
 */
package app.player2;

import app.model2.Show;

public final class ChannelRecordContinuation extends qx.c_2 {
   public Show show;
   public ExpandedPlayerViewModel viewModel;
   public Object result;
   public int label;
   public final ExpandedPlayerViewModel owner;

   public ChannelRecordContinuation(ExpandedPlayerViewModel owner, qx.c_2 completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.owner.recordShow(null, null, this);
   }
}
