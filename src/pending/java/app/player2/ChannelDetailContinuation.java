/*
 * Stores the resumed result, sets the sign bit of label, and calls the owning AnalyticsTracker's i
 * method again with null and this object.
 */
package app.player2;

import analytics.AnalyticsTracker;

public final class ChannelDetailContinuation extends qx.c_2 {
   public Object result;
   public int label;
   public final AnalyticsTracker owner;

   public ChannelDetailContinuation(AnalyticsTracker owner, ox.a_2 completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.owner.i(null, this);
   }
}
