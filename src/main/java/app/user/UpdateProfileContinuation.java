/*
 * Keeps the suspended state of the manager's runAndAwaitUpdate call between resumptions: the
 * owning manager, the last delivered result and the progress label.
 */
package app.user;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class UpdateProfileContinuation extends ContinuationImpl {
    public Object result;
    public int label;
    public final UserContextManager owner;

    public UpdateProfileContinuation(UserContextManager userContextManager, ContinuationImpl continuation) {
        super(continuation);
        this.owner = userContextManager;
    }

    @Override // kotlin.coroutines.jvm.internal.ContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // marks the call as a resumption
        this.label |= Integer.MIN_VALUE;
        // Re-enters runAndAwaitUpdate with null as its first argument and this object carrying the
        // saved state.
        return this.owner.runAndAwaitUpdate(null, this);
    }
}
