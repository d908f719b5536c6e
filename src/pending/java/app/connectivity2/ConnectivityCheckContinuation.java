/*
 * Suspension frame for ActionDispatcher.handleToggle. It keeps a flag, the resumed result and the
 * label across suspensions.
 */
package app.connectivity2;

import app.coroutine.ActionDispatcher;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ConnectivityCheckContinuation extends ContinuationImpl {
    public final ActionDispatcher dispatcher;
    public boolean flag;
    public Object result;
    public int label;

    public ConnectivityCheckContinuation(ActionDispatcher actionDispatcher, Continuation continuation) {
        super(continuation);
        this.dispatcher = actionDispatcher;
    }

    @Override
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // The sign bit marks a resume; handleToggle is re-entered with false and this same frame.
        this.label |= Integer.MIN_VALUE;
        return this.dispatcher.handleToggle(false, this);
    }
}
