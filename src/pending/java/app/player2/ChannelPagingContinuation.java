/*
 * Resumes the static ExpandedPlayerViewModel.loadPage, passing the owner, null for both of its
 * other arguments, and itself. invokeSuspend writes only result and label, setting label's sign
 * bit; contextData and track are left as they are.
 */
package app.player2;

import app.channel.state.ChannelContextData;
import app.channel.state.Track2;

public final class ChannelPagingContinuation extends qx.c_2 {
   public ChannelContextData contextData;
   public Track2 track;
   public Object result;
   public int label;
   public final ExpandedPlayerViewModel owner;

   public ChannelPagingContinuation(ExpandedPlayerViewModel owner, qx.c_2 completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return ExpandedPlayerViewModel.loadPage(this.owner, null, null, this);
   }
}
