/*
 * Keeps the suspended state of the manager's activatePremiumPass call, including a Success value
 * held across a suspension point, along with the last result and the progress label.
 */
package app.user;

import app.resolve.Success;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class FetchSessionContinuation extends ContinuationImpl {
    public Success success;
    public Object result;
    public int label;
    public final UserContextManager owner;

    public FetchSessionContinuation(UserContextManager userContextManager, ContinuationImpl continuation) {
        super(continuation);
        this.owner = userContextManager;
    }

    @Override // kotlin.coroutines.jvm.internal.ContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // marks the call as a resumption
        this.label |= Integer.MIN_VALUE;
        // Passes null for the first argument; the call gets its saved values from this object
        // instead.
        return this.owner.activatePremiumPass(null, this);
    }
}
