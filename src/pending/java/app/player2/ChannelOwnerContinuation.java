/*
 * On resumption, saves the result, sets label's sign bit and calls
 * ExpandedPlayerViewModel.applyTrack on its owner with null and itself; the viewModel field stays
 * unchanged here.
 */
package app.player2;

public final class ChannelOwnerContinuation extends qx.c_2 {
   public ExpandedPlayerViewModel viewModel;
   public Object result;
   public int label;
   public final ExpandedPlayerViewModel owner;

   public ChannelOwnerContinuation(ExpandedPlayerViewModel owner, ox.a_2 completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.owner.applyTrack(null, this);
   }
}
