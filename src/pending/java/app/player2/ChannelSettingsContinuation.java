/*
 * Resumes ExpandedPlayerViewModel.applyConnectivityMode: invokeSuspend keeps the incoming result,
 * sets the sign bit of label, and passes null for the mode argument along with itself. The mode
 * field is not touched.
 */
package app.player2;

import app.connectivity2.ConnectivityMode;

public final class ChannelSettingsContinuation extends qx.c_2 {
   public ConnectivityMode mode;
   public Object result;
   public int label;
   public final ExpandedPlayerViewModel owner;

   public ChannelSettingsContinuation(ExpandedPlayerViewModel owner, ox.a_2 completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.owner.applyConnectivityMode(null, this);
   }
}
