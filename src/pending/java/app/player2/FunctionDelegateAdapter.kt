/*
 * Turns one of two PlayerViewModel suspend handlers into a FlowCollector, with caseIndex choosing
 * which one. Index 0 sends emitted values to onUserConnectivityUpdated, and any other index sends
 * them to onPlayerContentUpdated. Equality and hashing are both delegated to the function
 * reference that getFunctionDelegate builds for that index.
 */
package app.player2

import app.artwork.ResolvedContent
import kotlin.jvm.internal.FunctionAdapter
import kotlinx.coroutines.flow.FlowCollector
import app.connectivity2.UserConnectivityMode

class FunctionDelegateAdapter(val viewModel: PlayerViewModel, val caseIndex:Int):FlowCollector<Any?>, FunctionAdapter {

 /**
  * Both sides must be a FlowCollector and a FunctionAdapter before their delegates are compared.
  */
 override fun equals(other:Any?): Boolean =
  other is FlowCollector<*> && other is FunctionAdapter &&
   getFunctionDelegate() == other.getFunctionDelegate()

  override fun getFunctionDelegate():Function<*> =
   when(caseIndex) {
    0 -> kotlin.jvm.internal.h_2(2,
     viewModel,PlayerViewModel::class.java,
     "onUserConnectivityUpdated",
     "onUserConnectivityUpdated" +
      "(Lcom/obrezo/domain/infrastructure/connectivity/UserConnectivityMode;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;",0,0)
    else -> kotlin.jvm.internal.h_2(2,
     viewModel,PlayerViewModel::class.java,
     "onPlayerContentUpdated",
     "onPlayerContentUpdated(Lcom/obrezo/domain/playback/types/PlaybackContent${'$'}ResolvedContent;Lkotlin/coroutines/Continuation;)Ljava/lang/Object;",
     0,0)
   }

  override fun hashCode():Int =
   getFunctionDelegate().hashCode()

  override suspend fun emit(value: Any?) {
   // The casts are unchecked against the index, so a value of the other type throws
   // ClassCastException.
   when(caseIndex) {
    0 -> viewModel.onUserConnectivityUpdated(value as UserConnectivityMode)
    else -> viewModel.onPlayerContentUpdated(value as ResolvedContent)
   }
  }
 }
