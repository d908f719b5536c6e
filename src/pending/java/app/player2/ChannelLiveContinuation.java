/*
 * Resumes PlayerStateCollector.observeLiveData with a null first argument and itself, after saving
 * the result and setting the sign bit of label; the liveData field is untouched.
 */
package app.player2;

import androidx.lifecycle.m0_2;

public final class ChannelLiveContinuation extends qx.c_2 {
   public m0_2 liveData;
   public Object result;
   public int label;
   public final PlayerStateCollector owner;

   public ChannelLiveContinuation(PlayerStateCollector owner, ox.a_2 completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.owner.observeLiveData(null, this);
   }
}
