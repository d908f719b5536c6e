/*
 * Resumes resolveRadioContent on the owning ExpandedPlayerViewModel with a null argument and
 * itself, after saving the result and setting the sign bit of label; the content field stays as it
 * was.
 */
package app.player2;

import app.artwork.ResolvedRadioContent;

public final class ChannelStateContinuation extends qx.c_2 {
   public ResolvedRadioContent content;
   public Object result;
   public int label;
   public final ExpandedPlayerViewModel owner;

   public ChannelStateContinuation(ExpandedPlayerViewModel owner, ox.a_2 completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.owner.resolveRadioContent(null, this);
   }
}
