/*
 * Has fields for the time, result and label of a suspended getLastChannelRoutine call. When Kotlin
 * resumes it, invokeSuspend stores the result, sets the sign bit of label, and calls that method
 * again with null, 0L and itself.
 */
package app.player.session;

public final class TrackStateContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
   public long time;
   public Object result;
   public int label;
   public final ChannelRoutineCache owner;

   public TrackStateContinuation(ChannelRoutineCache owner, kotlin.coroutines.jvm.internal.ContinuationImpl completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.owner.getLastChannelRoutine(null, 0L, this);
   }
}
