package app.player.session;

public final class TrackStateContinuation extends qx.c_2 {
   public long time;
   public Object result;
   public int label;
   public final ChannelRoutineCache owner;

   public TrackStateContinuation(ChannelRoutineCache owner, qx.c_2 completion) {
      super(completion);
      this.owner = owner;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this.owner.get(null, 0L, this);
   }
}
