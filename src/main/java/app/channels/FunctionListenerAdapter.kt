package app.channels

import app.resolve.ResolveListener
import kotlin.jvm.internal.FunctionAdapter
import playback.TrackPlayerStatus

/**
 * Hands each player status to a function. Two adapters of one function are equal, so a listener
 * added through one adapter is removed through another. R8 merged this adapter into the
 * FunctionObserverAdapter bag (its kind 0, the one TrackPlayerInfoObserver builds); the bag waits.
 */
class FunctionListenerAdapter(val function: (Any?) -> Any?) : ResolveListener<TrackPlayerStatus>, FunctionAdapter {
    override fun onValueChanged(value: TrackPlayerStatus?) { function.invoke(value) }
    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?) =
        other is ResolveListener<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()

    override fun hashCode() = getFunctionDelegate().hashCode()
}
