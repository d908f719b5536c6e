/*
 * One class holds three coroutine bodies bound to an ExpandedPlayerViewModel, picked by variant.
 * create and invoke each build a fresh copy with the same view model and variant, and invoke runs
 * its body at once. Variant 0 collapses the player and navigates to the current content; variants
 * 1 and 2 both call refreshChannelState. No body suspends, and each returns Unit.
 */
package app.player2;

import app.artwork.Content;
import app.connectivity2.NoInternetMode;
import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import app.navigation3.NavigationRouter;

public final class ChannelStateLambda extends qx.i_2 implements Function2 {
   public final int variant;
   public final ExpandedPlayerViewModel viewModel;

   /**
    * super receives 2, the arity of invoke: a scope and a continuation.
    */
   public ChannelStateLambda(ExpandedPlayerViewModel viewModel, ox.a_2 completion, int variant) {
      super(2, completion);
      this.variant = variant;
      this.viewModel = viewModel;
   }

   /**
    * The value argument is ignored; only the completion differs between the copy and this
    * instance.
    */
   @Override
   public final ox.a_2 create(Object value, ox.a_2 completion) {
      switch(this.variant) {
      case 0:
         return new ChannelStateLambda(this.viewModel, completion, 0);
      case 1:
         return new ChannelStateLambda(this.viewModel, completion, 1);
      default:
         return new ChannelStateLambda(this.viewModel, completion, 2);
      }
   }

   @Override
   public final Object invoke(Object scope, Object completion) {
      int variant = this.variant;
      jy.d0_2 coroutineScope = (jy.d0_2)scope;
      ox.a_2 continuation = (ox.a_2)completion;
      switch(variant) {
      case 0:
         return ((ChannelStateLambda)this.create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
      case 1:
         return ((ChannelStateLambda)this.create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
      default:
         return ((ChannelStateLambda)this.create(coroutineScope, continuation)).invokeSuspend(Unit.INSTANCE);
      }
   }

   @Override
   public final Object invokeSuspend(Object result) {
      int variant = this.variant;
      ExpandedPlayerViewModel viewModel = this.viewModel;
      switch(variant) {
      case 0: {
         px.a_2 suspended = px.a_2.COROUTINE_SUSPENDED;
         kx.n_2.b(result);
         Unit outcome;
         // Does nothing when playerState.d() is a NoInternetMode; the same holds when
         // currentContent().a() returns null.
         if(viewModel.playerState.d() instanceof NoInternetMode) {
            outcome = Unit.INSTANCE;
         } else {
            Content content = viewModel.currentContent().a();
            if(content == null) {
               outcome = Unit.INSTANCE;
            } else {
               // The player collapses before navigating, and it still collapses when
               // channelStateUseCase is null and navigation is skipped.
               viewModel.collapsePlayer();
               NavigationRouter router = viewModel.channelStateUseCase;
               if(router != null) {
                  router.navigate(content);
               }

               outcome = Unit.INSTANCE;
            }
         }

         return outcome;
      }
      case 1: {
         px.a_2 suspended = px.a_2.COROUTINE_SUSPENDED;
         kx.n_2.b(result);
         ExpandedPlayerViewModel.refreshChannelState(viewModel);
         return Unit.INSTANCE;
      }
      default: {
         px.a_2 suspended = px.a_2.COROUTINE_SUSPENDED;
         kx.n_2.b(result);
         ExpandedPlayerViewModel.refreshChannelState(viewModel);
         return Unit.INSTANCE;
      }
      }
   }
}
