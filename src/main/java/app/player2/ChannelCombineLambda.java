/*
 * Merges four values (playback state, vote type, connectivity mode and a flag) into one
 * PlayerControlsState. invoke makes a fresh lambda for each call, copies the arguments into its
 * fields and runs the body at once; the body never suspends.
 */
package app.player2;

import app.connectivity2.ConnectivityMode;
import app.connectivity2.OfflineMode;
import app.connectivity2.OnlineMode;
import kotlin.Unit;
import kotlin.ResultKt;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.intrinsics.CoroutineSingletons;
import kotlin.coroutines.jvm.internal.SuspendLambda;
import kotlin.jvm.functions.Function5;
import dralelix.VoteType;

public final class ChannelCombineLambda extends SuspendLambda implements Function5<Object, Object, Object, Object, Object, Object> {
   public PlaybackState playbackState;
   public VoteType voteType;
   public ConnectivityMode connectivityMode;
   public boolean offlineFlag;

   @Override
   public final Object invoke(Object state, Object vote, Object mode, Object flag, Object completion) {
      PlaybackState playbackState = (PlaybackState)state;
      VoteType voteType = (VoteType)vote;
      ConnectivityMode connectivityMode = (ConnectivityMode)mode;
      // The cast and unboxing throw NullPointerException if the flag is null.
      boolean booleanValue = (Boolean)flag;
      Continuation continuation = (Continuation)completion;
      // A new instance per call keeps separate invocations from sharing fields; 5 is the arity,
      // four values plus the continuation.
      ChannelCombineLambda lambda = new ChannelCombineLambda(5, continuation);
      lambda.playbackState = playbackState;
      lambda.voteType = voteType;
      lambda.connectivityMode = connectivityMode;
      lambda.offlineFlag = booleanValue;
      return lambda.invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      PlaybackState playbackState = this.playbackState;
      VoteType voteType = this.voteType;
      ConnectivityMode connectivityMode = this.connectivityMode;
      boolean offlineFlag = this.offlineFlag;
      CoroutineSingletons suspended = CoroutineSingletons.COROUTINE_SUSPENDED;
      // Rethrows if the incoming result holds a failure, before any state is built.
      ResultKt.throwOnFailure(result);
      // Both conditions are needed: OfflineMode with the flag false gives false, and so does
      // OnlineMode with the flag true.
      boolean offline = connectivityMode instanceof OfflineMode && offlineFlag;
      // The second argument is true only for OnlineMode; every other mode passes false.
      VoteState voteState = new VoteState(voteType, connectivityMode instanceof OnlineMode);
      return new PlayerControlsState(playbackState, voteState, offline);
   }

   public ChannelCombineLambda(int arity, Continuation completion) {
      super(arity, completion);
   }
}
