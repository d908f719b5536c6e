/*
 * Wraps a one-argument function as a LiveData Observer that passes each changed value to it, with
 * equality and hash taken from the wrapped function so two wrappers of one function compare equal.
 */
package app.callbacks

import androidx.lifecycle.Observer
import kotlin.jvm.internal.FunctionAdapter

public class FunctionObserver<T>(
    val function: Function1<T, Unit>,
    val kind: Int = 0
) : Observer<T>,
    FunctionAdapter {

    override public fun onChanged(value: T) {
        function.invoke(value)
    }

    public override fun equals(other: Any?): Boolean {
        // Any Observer that is also a FunctionAdapter qualifies, so equality depends only on the
        // delegates.
        if (other !is Observer<*> || other !is FunctionAdapter)
            return false

        return getFunctionDelegate() == other.getFunctionDelegate()
    }

    override public fun getFunctionDelegate(): Function<*> = function

    public override fun hashCode(): Int = getFunctionDelegate().hashCode()
}
