/*
 * Calls removeChannel on its ExpandedPlayerViewModel owner again with null and itself, once the
 * result is saved and label's sign bit is set; viewModel is left unchanged here.
 */
package app.player2;

public final class ChannelRemoveContinuation extends qx.c_2 {
   public ExpandedPlayerViewModel viewModel;
   public Object result;
   public int label;
   public final ExpandedPlayerViewModel owner;

   public ChannelRemoveContinuation(ExpandedPlayerViewModel owner, ox.a_2 completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.owner.removeChannel(null, this);
   }
}
