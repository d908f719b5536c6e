/*
 * Keeps the suspended state of the manager's logOut call between resumptions: the manager it runs
 * on, the last delivered result and a label recording progress.
 */
package app.user;

import kotlin.coroutines.jvm.internal.ContinuationImpl;

public final class ClearSessionContinuation extends ContinuationImpl {

    public Object result;
    public int label;
    public final UserContextManager owner;

    public ClearSessionContinuation(UserContextManager userContextManager, ContinuationImpl continuation) {
        super(continuation);
        this.owner = userContextManager;
    }

    @Override // kotlin.coroutines.jvm.internal.ContinuationImpl
    public final Object invokeSuspend(Object obj) {
        this.result = obj;
        // marks the call as a resumption
        this.label |= Integer.MIN_VALUE;
        // Re-enters logOut with this same object so the call can read back its label and result.
        return this.owner.logOut(this);
    }
}
