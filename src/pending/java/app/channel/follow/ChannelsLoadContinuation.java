/*
 * Resumes ChannelsViewModel.loadChannels, which takes only this object. invokeSuspend saves the
 * result and sets label's sign bit; it leaves sourceList, scratchList and liveData unchanged.
 */
package app.channel.follow;

import androidx.lifecycle.m0_2;

import java.util.ArrayList;

public final class ChannelsLoadContinuation extends qx.c_2 {
   public ArrayList sourceList;
   public ArrayList scratchList;
   public m0_2 liveData;
   public Object result;
   public int label;
   public final ChannelsViewModel owner;

   public ChannelsLoadContinuation(ChannelsViewModel owner, ox.a_2 completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.owner.loadChannels(this);
   }
}
