package app.channels

import app.resolve.ResolveListener
import kotlin.jvm.internal.FunctionAdapter

/**
 * Hands each value (a player status, a playing track) to a function. Two adapters of one function are equal, so a listener
 * added through one adapter is removed through another. R8 merged this adapter into the
 * FunctionObserverAdapter bag (its kind 0, the one TrackPlayerInfoObserver builds); the bag waits.
 */
class FunctionListenerAdapter(val function: (Any?) -> Any?) : ResolveListener<Any?>, FunctionAdapter {
    override fun onValueChanged(value: Any?) { function.invoke(value) }
    override fun getFunctionDelegate(): Function<*> = function

    override fun equals(other: Any?) =
        other is ResolveListener<*> && other is FunctionAdapter && getFunctionDelegate() == other.getFunctionDelegate()

    override fun hashCode() = getFunctionDelegate().hashCode()
}
