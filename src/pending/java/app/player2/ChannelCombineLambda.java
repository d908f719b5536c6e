package app.player2;

import app.connectivity2.ConnectivityMode;
import app.connectivity2.OfflineMode;
import app.connectivity2.OnlineMode;
import kotlin.Unit;
import dralelix.VoteType;

public final class ChannelCombineLambda extends qx.i_2 implements yx.e_2 {
   public PlaybackState playbackState;
   public VoteType voteType;
   public ConnectivityMode connectivityMode;
   public boolean offlineFlag;

   @Override
   public final Object h(Object state, Object vote, Object mode, Object flag, Object completion) {
      PlaybackState playbackState = (PlaybackState)state;
      VoteType voteType = (VoteType)vote;
      ConnectivityMode connectivityMode = (ConnectivityMode)mode;
      boolean booleanValue = (Boolean)flag;
      ox.a_2 continuation = (ox.a_2)completion;
      // Each call fills a fresh instance with the four inputs, so separate emissions never share
      // fields.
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
      px.a_2 suspended = px.a_2.COROUTINE_SUSPENDED;
      kx.n_2.b(result);
      // Offline requires both OfflineMode and the flag; the flag alone has no effect.
      boolean offline = connectivityMode instanceof OfflineMode && offlineFlag;
      // Voting is enabled only in OnlineMode; any other mode, null included, yields false.
      VoteState voteState = new VoteState(voteType, connectivityMode instanceof OnlineMode);
      return new PlayerControlsState(playbackState, voteState, offline);
   }

   public ChannelCombineLambda(int arity, ox.a_2 completion) {
      super(arity, completion);
   }
}
