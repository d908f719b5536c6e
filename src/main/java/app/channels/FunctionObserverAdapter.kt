/*
 * Wraps a one-argument function as a ResolveListener, so each value change is passed straight to
 * that function. The function is also exposed as the delegate, and equality and hashing use it
 * alone, so two adapters built around the same function compare equal whichever constructor made
 * them.
 */
package app.channels

import app.channelpage.ChannelDetailCallback
import app.resolve.ResolveListener
import kotlin.jvm.internal.FunctionAdapter

class FunctionObserverAdapter private constructor(val kind: Int, val function: Function1<Any?, Any?>) :
    ResolveListener<Any?>, FunctionAdapter {
    override fun onValueChanged(value: Any?) { function.invoke(value) }
    override fun getFunctionDelegate(): Function<*> = function

    constructor(function: ChannelDetailCallback) : this(1, function)
    constructor(function: Function1<Any?, Any?>) : this(0, function)

    override fun equals(o: Any?) =
        when (kind) {
            0 -> {
                if (o is ResolveListener<*> && o is FunctionAdapter)
                    getFunctionDelegate() == o.getFunctionDelegate()
                else
                    false
            }
            else -> {
                if (o is ResolveListener<*> && o is FunctionAdapter)
                    getFunctionDelegate() == o.getFunctionDelegate()
                else
                    false
            }
        }


    override fun hashCode() =
        when (kind) {
            0 -> getFunctionDelegate().hashCode()
            else -> getFunctionDelegate().hashCode()
        }
}
