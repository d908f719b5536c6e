/*
 * Resumes the static BasePlayerViewModel.cacheTrack for its owner, passing null for the track
 * argument and itself; only result and label change, and label gains its sign bit.
 */
package app.player2;

import app.channel.state.Track;

public final class ChannelCacheContinuation extends qx.c_2 {
   public Track track;
   public Object result;
   public int label;
   public final BasePlayerViewModel owner;

   public ChannelCacheContinuation(BasePlayerViewModel owner, qx.c_2 completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return BasePlayerViewModel.cacheTrack(this.owner, null, this);
   }
}
